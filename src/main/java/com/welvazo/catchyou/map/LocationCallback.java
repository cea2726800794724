package com.welvazo.catchyou.map;

import com.welvazo.sdk.util.Logger;

/**
 * Abstract base class to receive location updates.
 *
 */
public abstract class LocationCallback {

	/**
     * Called when an accurate location has been found, or the timeout has expired.
     * @param locationInfo The location found, or null if locating was cancelled.
     */
    public abstract void onLocationFound(LocationInfo locationInfo);

    /**
     * Called if location and address could not be determined.
     */
    public void onError() {
        Logger.logWithObject(this, "onError:1:" + null);
    }

}
