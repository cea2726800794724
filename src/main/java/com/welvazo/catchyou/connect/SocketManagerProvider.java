/*
 * Holds one process-wide IM connection, creating and wiring it on first request and discarding it
 * on shutdown. initSocketManager checks the volatile shutdown flag before and inside the class
 * lock. On first use it sets the address resolver, parser, login provider and account checker,
 * starts network monitoring and a 300000 ms heartbeat, and connects; later calls only log the
 * state and return the same instance. shutdownSocketManager destroys the instance under the same
 * lock, and the next call builds a new one unless shutdown has been set.
 */
package com.welvazo.catchyou.connect;

import com.welvazo.catchyou.ServerConfig;
import com.welvazo.sdk.socket.IMConnection;
import com.welvazo.sdk.util.Logger;

public class SocketManagerProvider {

  private static IMConnection socketManager = null;

  private static volatile boolean shutdown = false;

  /**
   * 获取SocketManager
   */
  public static IMConnection getSocketManager() {
    return initSocketManager();
  }

  public static void setShutdown(boolean shutdown) {
    SocketManagerProvider.shutdown = shutdown;
  }

  /**
   * 初始化SocketManager
   */
  public static IMConnection initSocketManager() {
    if (!shutdown) {
      synchronized(SocketManagerProvider.class) {
        // Checked again under the lock, so a shutdown set while waiting for the lock is still
        // honoured.
        if (shutdown) {
          Logger.logError("socket manager is already shutdown!");
          return null;
        }
        long prev = System.currentTimeMillis();
        // Checked under the class lock so concurrent callers create a single connection. Parser,
        // login factory and filter are all set before initCallbacks() and connect().
        if (socketManager == null) {
          socketManager = new IMConnection();
          // 配置连接信息
          socketManager.setServerAddressProvider(ServerConfig.getConnectionConfig());
          // 协议
          socketManager.setMessageParser(new ImMessageParser(socketManager));
          // 登录及登录条件检测
          socketManager.setLoginProvider(new LoginInfoProvider());
          socketManager.setAccountValidator(new AccountChecker());
          socketManager.initCallbacks();
          // 网络恢复时重连
          socketManager.startNetworkMonitor();
          ServerConfig.getTimeout();
          socketManager.startHeartbeat(300000L);
          socketManager.connect();
        } else {
          Logger.logError("check server connection: " + (socketManager.isConnected() ? "connected" : socketManager.isRestarting() ? "connecting" : "disconnected"));
        }
        String trace = "###SocketUtil.getSocketManager:" + (System.currentTimeMillis() - prev);
        Logger.logMarker();
        return socketManager;
      }
    }
    Logger.logError("socket manager is already shutdown!");
    return null;
  }

  public static void shutdownSocketManager() {
    synchronized (SocketManagerProvider.class) {
      if (socketManager != null) {
        socketManager.destroy();
        // Clearing the field lets a later initSocketManager build a fresh connection.
        socketManager = null;
      }
    }
  }
}
