/*
 * Maps the server reply for a location upload onto the handler: an API error reports 2 and a
 * transport failure reports 3. Success saves the uploaded record through AccountManager.saveUser
 * and then calls onSuccess. Each outcome is also written to EntryDao under "location", and
 * detachListener runs before the handler is called.
 */
package com.welvazo.catchyou.map;

import android.util.Log;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.notice.event.EventRequest;
import com.welvazo.catchyou.dao.EntryDao;
import com.welvazo.catchyou.model.LocationRecord;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

final class UploadListener extends ApiCallback {

	private final LocationResultHandler callback;

	private final EventRequest request;
	private final LocationRecord location;

	UploadListener(LocationResultHandler callback, EventRequest request, LocationRecord location) {
		this.callback = callback;
		this.request = request;
		this.location = location;
	}

	@Override
	public final void onApiError(SdkException e) {
		EntryDao.saveEntry("location", "update is falied:"+e);
		Log.e("RaraLocationTool", "onAPIError: " + e.getMessage(), e);
		if (callback != null) {
			LocationUploader.detachListener(callback);
			callback.onError(2);
		}
	}
	@Override
	public final void onSuccess(ResultCallback result) {
		EntryDao.saveEntry("location", "update success");
		Log.i("RaraLocationTool", "onComplete: my location uploaded");
		// request.payload is the same record as location, already stamped with the user id and tag
		// name by uploadLocation.
		AccountManager.saveUser(request.payload);
		if (callback != null) {
			LocationUploader.detachListener(callback);
			callback.onSuccess(location);
		}

	}
	@Override
	public final void onFailure(Throwable t) {
		EntryDao.saveEntry("location", "update is failed:"+t);
		Log.e("RaraLocationTool", "onFault: " + t.getMessage(), t);
		if (callback != null) {
			LocationUploader.detachListener(callback);
			callback.onError(3);
		}

	}

}
