/*
 * Receives the result of locating started by LocationUploader.upload. A failure reports 4 and a
 * null fix reports 5. A valid fix stops further updates and is handed to uploadLocation with the
 * same handler and foreground flag.
 */
package com.welvazo.catchyou.map;

import android.util.Log;

import com.welvazo.catchyou.model.LocationRecord;
import com.welvazo.catchyou.util.LocationRecommender;
import com.welvazo.sdk.util.Logger;

//位置回调
final class UploadCallback extends LocationCallback {

	private final LocationResultHandler handler;
	private final boolean foreground;

	UploadCallback(LocationResultHandler handler, boolean foreground) {
		this.handler = handler;
		this.foreground = foreground;
	}

	@Override
	public final void onError() {
		//定位失败
		Logger.logErrorMarker();
		if (handler != null) {
			LocationUploader.detachListener(handler);
			handler.onError(4);
		}
	}

	@Override
	public final void onLocationFound(LocationInfo locationInfo) {
		//定位结果
		if (locationInfo == null ) {
			// 错误
			Log.d("RaraLocationTool", "onLocatinDetailedInfoAvailable: null locationInfo");
			if(handler != null) {
				LocationUploader.detachListener(handler);
				new Throwable("location info is null");
				handler.onError(5);
			}
			return;
		}

		if (handler != null) {
			// Detached before uploading so locating stops once one fix is in hand.
			LocationUploader.detachListener(handler);
		}

		final LocationRecord location = locationInfo.toRecord();
		LocationUploader.uploadLocation(handler, foreground, location);
		
		// Background fixes are also passed to LocationRecommender.
		if (!foreground) {
			LocationRecommender.reportLocation(location);
		}
	}

}
