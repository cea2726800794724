/*
 * Reports whether the device has an active, available network, based on the active NetworkInfo
 * from ConnectivityManager.
 */
package com.welvazo.sdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public final class NetworkStatus {

  // no active network (or no context)
  private static final int STATUS_UNAVAILABLE = 1048576;

  // the network state could not be read
  private static final int STATUS_ERROR = 2097152;

  public static boolean isNetworkAvailable(Context c) {
    int status = getNetworkType(c);

    // A failure to read the state also counts as no network.
    return status != STATUS_UNAVAILABLE && status != STATUS_ERROR;
  }

  /**
   * @see ConnectivityManager
   */
  private static int getNetworkType(Context context) {
    if (context == null)
      return STATUS_UNAVAILABLE;

    try {
      ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo info = connectivity.getActiveNetworkInfo();

      if (info != null && info.isAvailable()) {
        // Returns a ConnectivityManager type constant, so the two sentinels above must not equal
        // any type value.
        return info.getType();
      } else {
        return STATUS_UNAVAILABLE;
      }
    } catch (Exception e) {
      // Reached if the lookup or query throws, for example a SecurityException when the app lacks
      // network-state permission.
      Log.e("Net Status", "Fail to get current net status:" + e + ":" + e.getMessage());
      return STATUS_ERROR;
    }
  }

}
