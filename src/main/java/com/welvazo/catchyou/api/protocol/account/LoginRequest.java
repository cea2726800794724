/*
 * Builds the login bundle from a phone and verify code set by the caller, plus device name, id and
 * type captured once in the constructor.
 */
package com.welvazo.catchyou.api.protocol.account;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.welvazo.sdk.ContextHolder;
import com.welvazo.sdk.core.BundleWriter;
import com.welvazo.sdk.util.DeviceInfo;

public final class LoginRequest extends BundleWriter {

	public long phone;
	public String verifyCode;
	private String deviceName;
	private String deviceId;
	private int deviceType;

	public LoginRequest() {
		this.phone = Long.MIN_VALUE;
		this.verifyCode = null;
		Context context = ContextHolder.appContext;
		// Device details are read once here, not in toBundle; for example API level 30 gives a
		// deviceType of 33554462.
		this.deviceName = DeviceInfo.getDeviceDescription();
		this.deviceId = DeviceInfo.getDeviceId2(ContextHolder.appContext);
		// fixed prefix plus the platform API level
		this.deviceType = 33554432
				+ Build.VERSION.SDK_INT;
	}

	@Override
	public Bundle toBundle() {
		// Writes five keys; phone stays Long.MIN_VALUE unless the caller assigns it.
		Bundle bundle = createBundle(5);
		putLong(bundle, "phone", this.phone);
		putString(bundle, "verify_code", this.verifyCode);
		putString(bundle, "device_name", this.deviceName);
		putString(bundle, "device_id", this.deviceId);
		putInt(bundle, "device_type", this.deviceType);
		return bundle;
	}
}
