/*
 * Runs GpsCorrector.correct on one Location as an AsyncJob. It then hands the returned Location,
 * or null for a null input, to the supplied Filter.
 */
package com.welvazo.sdk.gps.correct;

import android.location.Location;

import com.welvazo.sdk.callback.Filter;
import com.welvazo.sdk.thread.AsyncJob;

final class GpsCorrectTask extends AsyncJob {

  private final Location location;

  private final Filter callback;

  GpsCorrectTask(Location location, Filter callback) {
    this.location = location;
    this.callback = callback;
  }

  @Override
  protected final Object doInBackground() {
    return GpsCorrector.correct(this.location);
  }

  @Override
  protected final void onResult(Object obj) {
    // The cast matches what doInBackground returns, and the callback's boolean result is ignored.
    Location result = (Location) obj;
    this.callback.accept(result);
  }
}
