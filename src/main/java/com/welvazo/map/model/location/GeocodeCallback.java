/*
 * Receives the result of MapGeocoder.reverseGeocode for one location. Whether geocoding fails or
 * succeeds, it posts a LocationDispatchTask for the originating task's source to the main thread.
 */
package com.welvazo.map.model.location;

import android.location.Address;
import android.util.Log;

import com.welvazo.app.AppInfo;

/**
 * 地址反解析的回调函数
 * 
 */
final class GeocodeCallback implements com.welvazo.map.GeocodeCallback {

	/**
	 * 定位数据
	 */
	private final DetailedLocation location;

	final LocationTask task;

	GeocodeCallback(LocationTask task, DetailedLocation location) {
		this.task = task;
		this.location = location;
	}

	@Override
	public final void onFailure(double latitude, double longitude) {
		// A failure still dispatches, so the update goes out without an address instead of being
		// dropped.
		Log.e("LocationListener", "onFailure: failed to reverse-geocoding for " + latitude + ","
				+ longitude);

		// 触发监听消息
		AppInfo.runOnMainThread(new LocationDispatchTask(task.source, location));
	}

	@Override
	public final void onSuccess(Address address) {
		Log.v("LocationListener",
				"onSuccess: " + DetailedLocation.describeAddress(address));

		// 设置地址信息
		location.setAddress(address);

		// 触发监听消息
		AppInfo.runOnMainThread(new LocationDispatchTask(task.source, location));
	}

}
