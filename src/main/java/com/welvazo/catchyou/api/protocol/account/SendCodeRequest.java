/*
 * Sends a phone number together with the device id under "phone" and "device_id".
 */
package com.welvazo.catchyou.api.protocol.account;

import android.os.Bundle;

import com.welvazo.sdk.core.BundleWriter;
import com.welvazo.sdk.ContextHolder;
import com.welvazo.sdk.util.DeviceInfo;

public final class SendCodeRequest extends BundleWriter {

	public long phone;

	public SendCodeRequest() {
		this.phone = Long.MIN_VALUE;
	}

	@Override
	public Bundle toBundle() {
		Bundle bundle = createBundle(2);
		putLong(bundle, "phone", this.phone);
		// The device id is looked up on each toBundle call rather than in the constructor.
		putString(bundle, "device_id", DeviceInfo.getDeviceId2(ContextHolder.appContext));
		return bundle;
	}
}
