/*
 * Builds the registration bundle from phone, account id and password plus two uid/token pairs set
 * by the caller, and device name, id and type read once in the constructor. toBundle writes all
 * ten under fixed keys, with accountId going out as "id".
 */
package com.welvazo.catchyou.api.protocol.account;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.welvazo.sdk.ContextHolder;
import com.welvazo.sdk.core.BundleWriter;
import com.welvazo.sdk.util.DeviceInfo;

public final class RegisterRequest extends BundleWriter {

	public long phone;
	public String accountId;
	public String password;

	public long rrUid;
	public String rrToken;

	public long wbUid;
	public String wbToken;

	private String deviceName;
	private String deviceId;
	private int deviceType;

	/**
	 * Unset numbers keep Long.MIN_VALUE and strings stay null; on API level 30, for example,
	 * deviceType is 33554462.
	 */
	public RegisterRequest() {
		this.phone = Long.MIN_VALUE;
		this.accountId = null;
		this.password = null;
		this.rrUid = Long.MIN_VALUE;
		this.rrToken = null;
		this.wbUid = Long.MIN_VALUE;
		this.wbToken = null;
		Context context = ContextHolder.appContext;
		this.deviceName = DeviceInfo.getDeviceDescription();
		this.deviceId = DeviceInfo.getDeviceId2(ContextHolder.appContext);
		// fixed prefix plus the platform API level
		this.deviceType = 33554432
				+ Build.VERSION.SDK_INT;
	}

	@Override
	public Bundle toBundle() {
		Bundle bundle = createBundle(10);
		putLong(bundle, "phone", this.phone);
		putString(bundle, "id", this.accountId);
		// The password is put in exactly as assigned to the field.
		putString(bundle, "password", this.password);
		putLong(bundle, "rr_uid", this.rrUid);
		putString(bundle, "rr_token", this.rrToken);
		putLong(bundle, "wb_uid", this.wbUid);
		putString(bundle, "wb_token", this.wbToken);
		putString(bundle, "device_name", this.deviceName);
		putString(bundle, "device_id", this.deviceId);
		putInt(bundle, "device_type", this.deviceType);
		return bundle;
	}
}
