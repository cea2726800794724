/*
 * Corrects a Location by asking the remote service first and falling back to the local offset
 * table when that yields nothing. startCorrectTask runs the same work as a named AsyncJob. A
 * remote failure is timestamped in shared static state, which suppresses remote attempts for one
 * hour.
 */
package com.welvazo.sdk.gps.correct;

import android.location.Location;

import com.welvazo.sdk.callback.Filter;
import com.welvazo.sdk.thread.AsyncJob;

public final class GpsCorrector {
  private static LocationCorrector CORRECTOR = new OffsetCorrector();

  private static LocationCorrector REMOTE_CORRECTOR = new RemoteCorrector();

  private static final long ONE_HOUR = 60 * 60 * 1000;

  /**
   * Epoch milliseconds of the last failed remote attempt, where -1 means none yet. A successful
   * remote call leaves it unchanged, so the remote service is asked again on the next call.
   */
  private static long lastRemoteTime = -1;

  public static Location correct(Location location) {

    if (location == null)
      return null;

    // ignore time slot is past
    boolean ignoreTime = lastRemoteTime < 0 || System.currentTimeMillis() - lastRemoteTime > ONE_HOUR;

    if (ignoreTime) {
      Location corrected = REMOTE_CORRECTOR.correct(location);
      if (corrected != null)
        return corrected;
      lastRemoteTime = System.currentTimeMillis();
    }

    // The offset fallback modifies the passed Location and returns that same object, whereas a
    // remote result is a new copy.
    return CORRECTOR.correct(location);
  }

  public static AsyncJob startCorrectTask(Location location, Filter callback) {
    GpsCorrectTask task = new GpsCorrectTask(location, callback);
    task.setName("gps correct");
    task.execute();
    return task;
  }
}
