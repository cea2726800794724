/*
 * Sends heartbeats over the shared IM connection and tracks when replies arrive. sendHeartbeat
 * goes ahead only if the connection exists, is connected and is not restarting, and the account is
 * registered; it then sends at most once per two minutes. Each send schedules a ReconnectTask that
 * holds the send time and compares it with lastReceiveTime, which markReceived sets.
 */
package com.welvazo.catchyou.connect;

import android.content.Context;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.connect.message.HeartbeatCSMsg;
import com.welvazo.sdk.callback.Condition;
import com.welvazo.sdk.socket.IMConnection;
import com.welvazo.sdk.util.Logger;
import com.welvazo.sdk.util.TimerFactory;

public final class HeartBeat {

  /**
   * Long.MIN_VALUE means no reply yet, which ReconnectTask counts as a miss.
   */
  static long lastReceiveTime = Long.MIN_VALUE;

  private static long lastSendTime = 0;

  public static void markReceived() {
    HeartBeat.lastReceiveTime = System.currentTimeMillis();
  }

  public static void sendHeartbeat(Context context) {
    String tag = "HeartBeat";
    IMConnection sn = SocketManagerProvider.initSocketManager();
    if (sn == null) {
      Logger.logFormatted(tag, "Socket manager is null");
    } else if (!sn.isConnected()) {
      Logger.logFormatted(tag, "Socket manager is not connected");
    } else if (sn.isRestarting()) {
      Logger.logFormatted(tag, "Socket manager is connecting");
    } else if (!AccountManager.isRegistered()) {
      Logger.logFormatted(tag, "Account is invalid");
    } else {
      long now = System.currentTimeMillis();
      long dura = now - lastSendTime;
      // 2 * 60 * 1000 is 120000 ms. Because lastSendTime starts at 0, the first call always sends.
      if (dura < 2 * 60 * 1000) {
        Logger.logFormatted(tag, "Send too fast:" + dura);
      } else {
        lastSendTime = now;
        sn.sendMessage(new HeartbeatCSMsg());
        long time = System.currentTimeMillis();
        Condition task = new ReconnectTask(time, context);
        TimerFactory.scheduleDelayed("heart beat timer", task);
      }
    }
  }

  public static long getHeartbeatInterval() {
    return 15 * 60 * 1000;
  }
}
