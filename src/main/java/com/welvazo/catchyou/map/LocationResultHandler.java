package com.welvazo.catchyou.map;

import com.welvazo.catchyou.model.LocationRecord;

/**
 * Receives upload progress and results. The stored listener lets detachListener remove the
 * location updates tied to this handler.
 */
public abstract class LocationResultHandler {

	// stage: 0 locating, 1 uploading
	public abstract void onStart(int stage);

	public abstract void onSuccess(LocationRecord location);

	// 0 account invalid, 1 invisible mode, 2 server error, 3 upload failure,
	// 4 locating failed, 5 no location, 6 no network
	public abstract void onError(int errorCode);
	
	/**
	 * Null until set. While it is null, detachListener removes nothing.
	 */
	private LocationListener locationListener = null;

	public final LocationListener getLocationListener() {
		return locationListener;
	}

	public final void setLocationListener(LocationListener locationListener) {
		this.locationListener = locationListener;
	}
	
	
}
