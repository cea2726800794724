/*
 * Reports a reverse geocoding result: the found address, or the coordinates that failed.
 */
package com.welvazo.map;

import android.location.Address;

/**
 * reverse geocoding callback
 */
public interface GeocodeCallback {
    void onFailure(double latitude, double longitude);

    void onSuccess(Address address);
}
