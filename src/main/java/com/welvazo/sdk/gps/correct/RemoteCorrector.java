/*
 * Asks a web conversion service for corrected coordinates. The position is substituted into a
 * query URL, fetched through HttpUtils, and the reply is parsed as separated values. Any network
 * or parse failure yields null, which GpsCorrector takes as the cue to use the offset table.
 */
package com.welvazo.sdk.gps.correct;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.welvazo.sdk.http.HttpUtils;
import com.welvazo.sdk.util.Logger;

public final class RemoteCorrector implements LocationCorrector {

  private static Location requestCorrection(Location originLocation) {

    Location location = originLocation;

    // the provider is checked but does not change the request
    String provider = location.getProvider();
    if (provider.equals(LocationManager.GPS_PROVIDER)) {
    } else if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
    }

    String urlString = "https://gps-convert.example/gps2mar.aspx?id=YOUR_APP_ID&lng=[lon]&lat=[lat]";
    urlString = urlString.replace("[lon]", String.valueOf(location.getLongitude())).replace("[lat]", String.valueOf(location.getLatitude()));

    Logger.logNullMarker();

    String html;
    try {

      Bundle extra = new Bundle();
      // Connect and read timeouts in milliseconds, passed to HttpUtils under these Bundle keys.
      extra.putInt("-connecttimeout", 10000);
      extra.putInt("-readtimeout", 10000);

      html = HttpUtils.httpGet(urlString, extra);
    } catch (Exception e) {
      String message = "gps correct 1:" + e.getMessage();
      Logger.logMarker();
      return null;
    }
    Location result = null;

    try {
      // The reply must read longitude, separator, latitude, separator, where each separator is an
      // ASCII or full-width comma. For example "1.5,2.5,x" gives 1.5 and 2.5, while "1.5,2.5" with
      // no second separator returns null.
      int i = html.indexOf(",");
      if (i < 0) {
        i = html.indexOf("，");
        if (i < 0)
          return null;
      }
      String slon = html.substring(0, i);
      String slat = html.substring(i + 1);

      i = slat.indexOf(",");
      if (i < 0) {
        i = slat.indexOf("，");
        if (i < 0)
          return null;
      }

      slat = slat.substring(0, i);

      double lon = Double.valueOf(slon);
      double lat = Double.valueOf(slat);

      // Copies the original so its other fields carry over, then overwrites only the coordinates;
      // the input Location is not modified.
      result = new Location(originLocation);
      result.setLongitude(lon);
      result.setLatitude(lat);
    } catch (Exception e) {
      String message = "gps correct 2:" + e.getMessage();
      Logger.logMarker();
    }

    return result;
  }

  @Override
  public final Location correct(Location originLocation) {
    return RemoteCorrector.requestCorrection(originLocation);
  }

}
