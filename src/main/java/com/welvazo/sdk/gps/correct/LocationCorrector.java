/*
 * Common contract for the remote and offset-table coordinate correctors.
 */
package com.welvazo.sdk.gps.correct;

import android.location.Location;

public interface LocationCorrector {

  Location correct(Location location);
}
