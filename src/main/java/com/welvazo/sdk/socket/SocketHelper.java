/*
 * Static helpers for the socket layer. resolveAddress turns a host and port into an
 * InetSocketAddress, which connectSocket can take as its target to open a plain or TLS socket with
 * a timeout. safeCloseSocket tears a socket down one step at a time, and SocketWorker.cleanup uses
 * it to close its socket.
 */
package com.welvazo.sdk.socket;

import com.welvazo.sdk.util.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * @brief 用于辅助解析Socket地址
 * 
 */
public final class SocketHelper {

	public static InetSocketAddress resolveAddress(String server, int port) {

		InetSocketAddress address = null;
		// Returns null when the server is null, the port is negative or the name cannot be
		// resolved; a port above 65535 is not checked and makes the InetSocketAddress constructor
		// throw.
		if (server != null && port >= 0) {
			try {
				InetAddress inetAddress = InetAddress.getByName(server);
				address = new InetSocketAddress(inetAddress, port);
			} catch (UnknownHostException e) {
				Logger.logExceptionWithTag(e, "Fail to get im server address");
			}
		}

		String str = "socket address:" + server + ":" + port + " -> "
				+ address;
		Logger.logMarker();
		return address;
	}

	/**
	 * @brief 连接Socket
	 * @param ssl
	 *            是否使用SSL
	 * @param target
	 *            服务器地址
	 * @param timeout
	 *            连接超时
	 * @return 已连接的socket
	 * @throws NoSuchAlgorithmException
	 * @throws KeyManagementException
	 * @throws IOException
	 */
	public static Socket connectSocket(boolean ssl, InetSocketAddress target,
			int timeout) throws IOException, KeyManagementException,
			NoSuchAlgorithmException {

		Socket socket = null;
		if (ssl) {
			// 创建SSL类型的socket
			SSLContext sslContext = SSLContext.getInstance("TLS");
			// Null key and trust manager arrays make the context use the platform defaults, with
			// the default trust store.
			sslContext.init(null, null, new SecureRandom());
			SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory()
					.createSocket();
			socket = sslSocket;
		} else {
			socket = new Socket();
		}
		try {
			// The timeout is in milliseconds and 0 waits without limit; for TLS only the TCP
			// connect happens here, and the handshake runs on the first read or write.
			socket.connect(target, timeout);
		} catch (IOException e) {
			try {
				// Closes the unconnected socket before rethrowing, so a failed connect leaves
				// nothing open; a failing close is dropped so that the connect error is the one
				// thrown.
				socket.close();
			} catch (IOException ignored) {
			}
			throw e;
		}

		return socket;
	}

	public static final boolean safeCloseSocket(Socket socket, String tag) {

		if (socket == null)
			return true;

		// Each step runs even if an earlier one failed, so this is true only when all three
		// succeed; an SSLSocket throws UnsupportedOperationException from both shutdown calls and
		// so always gives false.
		boolean ret = true;

		synchronized (socket) {

			try {
				socket.shutdownInput();
			} catch (Exception e) {

				String str = tag + ": safeCloseSocket:" + e.getMessage();
				Logger.logMarker();

				ret = false;
			}

			try {
				socket.shutdownOutput();
			} catch (Exception e) {
				String str = tag + ": safeCloseSocket:" + e.getMessage();
				Logger.logMarker();

				ret = false;
			}

			try {
				socket.close();
			} catch (Exception e) {
				String str = tag + ": safeCloseSocket:" + e.getMessage();
				Logger.logMarker();

				ret = false;
			}

		}

		return ret;
	}
}
