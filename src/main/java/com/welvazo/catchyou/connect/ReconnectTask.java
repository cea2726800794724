/*
 * Runs after a heartbeat send and reconnects the shared connection unless a reply arrived within
 * two minutes of that send.
 */
package com.welvazo.catchyou.connect;

import android.content.Context;

import com.welvazo.sdk.callback.Condition;
import com.welvazo.sdk.socket.IMConnection;
import com.welvazo.sdk.util.Logger;

final class ReconnectTask implements Condition {

  private final long startTime;

  private final long window;

  private final Context context;

  ReconnectTask(long startTime, Context context) {
    this.startTime = startTime;
    this.window = 2 * 60 * 1000;
    this.context = context;
  }

  @Override
  public final boolean check() {
    // Failure unless lastReceiveTime is strictly between startTime and startTime + 120000. A send
    // at 1000 with a reply at 5000 passes, while the initial Long.MIN_VALUE always fails.
    boolean failed = !(HeartBeat.lastReceiveTime > startTime && HeartBeat.lastReceiveTime < startTime
        + this.window);
    if (failed) {
      Context context = this.context;
      IMConnection sn = SocketManagerProvider.initSocketManager();
      if (sn != null) {
        String tag = "Heartbeat";
        String message = "#### Restart server connection ###";
        Logger.logFormatted(tag, message);
        sn.connect();
      }
    }
    // Returning false in every case; the reconnect happens inside the check itself.
    return false;
  }
}
