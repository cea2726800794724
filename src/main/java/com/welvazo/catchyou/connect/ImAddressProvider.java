/*
 * Resolves the IM server address for a connection by asking a dispatch server first and falling
 * back to a fixed backup. resolve runs only for a registered account: it calls fetchFromDispatch,
 * times it, and uses backup.resolveAddress() when that returns null. fetchFromDispatch opens a
 * socket to the primary address, writes one zero byte, reads a single reply of up to 512 bytes and
 * parses it with ImMessageParser.parseResponse. A ServerConfigSCMsg with a hostname and a usable
 * port becomes the result, and any other reply or any exception gives null.
 */
package com.welvazo.catchyou.connect;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.connect.message.ServerConfigSCMsg;
import com.welvazo.sdk.push.ServerAddress;
import com.welvazo.sdk.socket.IMConnection;
import com.welvazo.sdk.socket.SocketHelper;
import com.welvazo.sdk.socket.address.AddressResolver;
import com.welvazo.sdk.socket.message.InboundMessage;
import com.welvazo.sdk.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 从dispatch服务器提供im服务器的地址
 */
public final class ImAddressProvider implements AddressResolver {

  /**
   * Dispatch服务器地址
   */
  ServerAddress primary = null;

  /**
   * 默认IM服务器地址
   */
  ServerAddress backup = null;

  /**
   * socket连接超时
   */
  private int connectTimeout = 30000;

  /**
   * 读超时 ms
   */
  private int readTimeout = 30000;

  /**
   * IM服务器通过IM网关服务器获取
   *
   * @param primary
   *          IM网关服务器
   * @param backup
   *          IM默认服务器
   */
  public ImAddressProvider(ServerAddress primary, ServerAddress backup) {
    this.primary = primary;
    this.backup = backup;
  }

  /**
   * 在Diapatch服务器获取im服务地址
   */
  private InetSocketAddress fetchFromDispatch(IMConnection clientConnection) {
    InetSocketAddress dispatchServerAddress = null;
    // With no primary, dispatchServerAddress stays null, no socket is opened and null is returned.
    if (this.primary != null)
      dispatchServerAddress = this.primary.resolveAddress();
    if (dispatchServerAddress != null) {
      Socket socket = null;
      try {
        // The same variable holds first the dispatch target and then the result: either the
        // address from the reply or null.
        socket = SocketHelper.connectSocket(false, dispatchServerAddress, connectTimeout);
        // 读取时间
        socket.setSoTimeout(readTimeout);
        OutputStream out = socket.getOutputStream();
        // The request is one zero byte, and the answer is taken from the first read that follows.
        out.write(0);
        // 接受服务器IP
        InputStream in = socket.getInputStream();
        byte[] buffer = new byte[512];
        // Only the bytes returned by this single read, at most 512, are parsed. A read that
        // exceeds readTimeout throws and ends in the catch.
        int length = in.read(buffer);
        // A return of -1 means the server closed without replying, so the result becomes null.
        if (length > 0) {
          ByteArrayOutputStream buf = new ByteArrayOutputStream(512);
          buf.write(buffer, 0, length);
          InboundMessage message = ImMessageParser.parseResponse(buf.toString("UTF-8"));
          if (message != null) {
            if (message instanceof ServerConfigSCMsg) {
              ServerConfigSCMsg conf = (ServerConfigSCMsg) message;
              // test is true only if the hostname is non-empty and the port for the connection's
              // SSL mode is not Integer.MIN_VALUE. For example, port 8000 with sslPort MIN_VALUE
              // passes on a plain connection but fails on an SSL one.
              boolean test = false;
              if (conf.hostname == null || conf.hostname.length() == 0) {
                test = false;
              } else if (clientConnection != null && clientConnection.isSslEnabled()) {
                if (conf.sslPort != Integer.MIN_VALUE) {
                  test = true;
                }
              } else {
                if (conf.port != Integer.MIN_VALUE) {
                  test = true;
                }
              }
              if (test) {
                // dispatch服务器返回的ip和端口
                if (clientConnection != null && clientConnection.isSslEnabled()) {
                  // The SSL condition is repeated so that the port used is the one checked above.
                  dispatchServerAddress = SocketHelper.resolveAddress(conf.hostname, conf.sslPort);
                } else {
                  dispatchServerAddress = SocketHelper.resolveAddress(conf.hostname, conf.port);
                }
              } else {
                String content = "hostname:" + conf.hostname + ", port:" + conf.port
                    + ", hostname, ssl_port:" + conf.sslPort;
                Logger.logWithObject(this, "Receive invalid server address from dispatch server:"
                    + content);
                dispatchServerAddress = null;
              }
            } else {
              // Error replies also arrive here, because parseResponse turns any non-zero
              // error_code into ScJsonErrorMessage.
              Logger.logWithObject(this, "Receive message from dispatch server:"
                  + message.toString());
              dispatchServerAddress = null;
            }
          } else {
            Logger.logWithObject(this, "parsered message is null");
            dispatchServerAddress = null;
          }
        } else {
          dispatchServerAddress = null;
        }
      } catch( Exception e ) {
        Logger.logExceptionWithTag(e, "Fail to connect to diapatch server!:"
            + dispatchServerAddress);
        dispatchServerAddress = null;
      }
      // Reached on both the success and the exception paths, since the catch does not return.
      SocketHelper.safeCloseSocket(socket, "dispatch server");
    }

    return dispatchServerAddress;
  }

  @Override
  public final InetSocketAddress resolve(IMConnection socketManager) {
    InetSocketAddress serverAddress = null;
    // An unregistered account makes no network call and gets null.
    if (AccountManager.isRegistered()) {
      long start = System.currentTimeMillis();
      serverAddress = fetchFromDispatch(socketManager);
      // dura measures only the dispatch attempt, not the backup lookup.
      long dura = System.currentTimeMillis() - start;
      if (serverAddress == null) {
        // The backup is tried only when dispatch gave nothing, and its own lookup may still return
        // null.
        if (backup != null) {
          serverAddress = backup.resolveAddress();
        }
        if (serverAddress == null) {
          Logger.logWithObject(this, "未能获得任何im服务器地址");
        } else {
          String trace = "Dispatch服务器没有返回任何im服务器数据，使用备份地址:"
              + serverAddress.getHostName() + ":" + serverAddress.getPort() + ",耗时:" + dura;
          Logger.logDelayMarker();
        }
      } else {
        String trace = "Dispatch服务器返回im服务器数据:" + serverAddress.getHostName() + ":"
            + serverAddress.getPort() + ",耗时:" + dura;
        Logger.logMarker();
      }
    } else {
      Logger.logError("Fali to connect im server: account is invalid");
    }
    return serverAddress;
  }

  @Override
  public final String toString() {
    // The format string is concatenated first, so primary and backup fill its two %s slots.
    return String.format("IM服务器通过IM网关服务器获取:" + "IM网关服务器：%s\r\n" + "IM默认服务器：%s", this.primary,
        this.backup);
  }
}
