/*
 * Runs one location upload: upload() checks the network, the registration and the login status,
 * then starts locating with an UploadCallback, which passes the fix to uploadLocation(). That
 * method repeats the account checks, stamps the user id and nearest tag on the record, and posts
 * it to "location/update" through an UploadListener. The optional handler hears onStart(0) before
 * locating and onStart(1) before posting. Each failure or success path calls detachListener before
 * the handler is told, so location updates stop first.
 */
package com.welvazo.catchyou.map;

import android.content.Context;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.api.RequestHelper;
import com.welvazo.catchyou.notice.event.EventRequest;
import com.welvazo.catchyou.api.protocol.base.EmptyResponse;
import com.welvazo.catchyou.dao.EntryDao;
import com.welvazo.catchyou.model.LocationRecord;
import com.welvazo.catchyou.contacts.TagRepository;
import com.welvazo.sdk.ContextHolder;
import com.welvazo.sdk.net.NetworkStatus;
import com.welvazo.sdk.util.Logger;

public final class LocationUploader {

	/**
	 * uploading location info to server.
	 * @param handler callback can be shutdown by {@link LocationUploader#detachListener(LocationResultHandler)}.
	 */
	public static synchronized void upload(final LocationResultHandler handler, final boolean foreground) {
		//检查网络
		final Context appContext = ContextHolder.appContext;
		// A null handler is allowed: the checks and locating still run, and only the callbacks are
		// skipped. No network reports 6 ahead of the account checks.
		if (!NetworkStatus.isNetworkAvailable(appContext)) {
			Logger.logRejectMarker();
			if (handler != null) {
				detachListener(handler);
				new Throwable("没有网络，不进行后台上传.");
				handler.onError(6);
			}
			return;
		}
		
		if (!AccountManager.isRegistered()) {
			Logger.logRejectMarker();
			if (handler != null) {
				detachListener(handler);
				new Throwable("用户的帐号信息错误，不允许上传位置.");
				handler.onError(0);
			}
			return;
		}
			
		// 隐身状态下，不允许上传地理位置信息.
		if (AccountManager.hasLoginStatus()) {
			Logger.logRejectMarker();
			if (handler != null) {
				detachListener(handler);
				new Throwable("用户处于隐身状态，不允许上传位置.");
				handler.onError(1);
			}
			return;
		}
		
		UploadCallback callback = new UploadCallback(handler, foreground);
		if (handler != null) {
			handler.onStart(0);
		}
		// Kept on the handler so detachListener can later remove these location updates.
		LocationListener listener = LocationManager2.getInstance(appContext).startLocating(callback, foreground);
		if (handler != null) {
			handler.setLocationListener(listener);
		}
	}

	/**
	 * A null location reports 5 before the account checks run.
	 */
	public static void uploadLocation(final LocationResultHandler handler, final boolean foreground, final LocationRecord location) {
		
		//校验数据. 
		if (location == null) {
			if(handler != null) {
				detachListener(handler);
				new Throwable("location info is null");
				handler.onError(5);
			}
			return;
		}
		
		//检查帐号状态
		if (!AccountManager.isRegistered()) {
			Logger.logRejectMarker();
			if (handler != null) {
				detachListener(handler);
				new Throwable("用户的帐号信息错误，不允许上传位置.");
				handler.onError(0);
			}
			return;
		}
		
		// 隐身状态下，不上传地理位置信息.
		if (AccountManager.hasLoginStatus()) {
			Logger.logRejectMarker();
			if (handler != null) {
				detachListener(handler);
				new Throwable("用户处于隐身状态，不允许上传位置.");
				handler.onError(1);
			}
			return;
		}
		
		//发送到服务器
		final EventRequest request = new EventRequest();
		request.payload = location;
		if (request.payload == null) {
			EntryDao.saveEntry("location", "location is null");
			if (handler != null) {
				detachListener(handler);
				new Throwable("location is null");
				handler.onError(5);
			}
			return;
		}
		
		// payload is the same object as location, so the record passed to onSuccess carries this
		// user id and tag name.
		request.payload.userId = AccountManager.getUserId();
		request.payload.tagName = TagRepository.findNearestTagName(request.payload.location);
		
		if (handler != null) {
			handler.onStart(1);
		}
		
		UploadListener listener = new UploadListener(handler, request, location);
		if (foreground) {
			RequestHelper.request("location/update", request, listener, new EmptyResponse());
		} else {
			RequestHelper.requestFuture("location/update", request, listener, new EmptyResponse());
		}
	}

	/**
	 * Removes updates for the listener stored on the handler. That listener stays set on the
	 * handler, and true is returned in every case.
	 */
	public static synchronized boolean detachListener(LocationResultHandler callback) {
		if (callback != null) {
			Logger.logDetachMarker();
			
			// reset location service.
			LocationListener listener = callback.getLocationListener();
			if (listener != null) {
				LocationManager2.getInstance(ContextHolder.appContext)
						.removeLocationUpdate(listener);
			}
		}

		return true;
	}

}
