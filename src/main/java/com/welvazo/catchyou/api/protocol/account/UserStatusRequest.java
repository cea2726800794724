/*
 * Wraps a single int sent as "user_status"; it stays 0 when the caller sets nothing.
 */
package com.welvazo.catchyou.api.protocol.account;

import android.os.Bundle;

import com.welvazo.sdk.core.BundleWriter;

public final class UserStatusRequest extends BundleWriter {

	public int userStatus;

	public UserStatusRequest() {
		this.userStatus = 0;
	}

	@Override
	public Bundle toBundle() {
		Bundle bundle = createBundle(1);
		putInt(bundle, "user_status", this.userStatus);
		return bundle;
	}

}
