/*
 * Collects a phone with its verify code plus two uid/token pairs, and toBundle writes all six
 * under fixed keys.
 */
package com.welvazo.catchyou.api.protocol.account;

import android.os.Bundle;

import com.welvazo.sdk.core.BundleWriter;

public final class BindAccountRequest extends BundleWriter {

	public long phone;
	public String verifyCode;

	public long rrUid;
	public String rrToken;

	public long wbUid;
	public String wbToken;

	/**
	 * Fields the caller leaves alone keep Long.MIN_VALUE or null, and toBundle passes them to
	 * putLong and putString unchanged.
	 */
	public BindAccountRequest() {
		this.phone = Long.MIN_VALUE;
		this.verifyCode = null;
		this.rrUid = Long.MIN_VALUE;
		this.rrToken = null;
		this.wbUid = Long.MIN_VALUE;
		this.wbToken = null;
	}

	@Override
	public Bundle toBundle() {
		Bundle bundle = createBundle(2);
		putLong(bundle, "phone", this.phone);
		putString(bundle, "verify_code", this.verifyCode);
		putLong(bundle, "rr_uid", this.rrUid);
		putString(bundle, "rr_token", this.rrToken);
		putLong(bundle, "wb_uid", this.wbUid);
		putString(bundle, "wb_token", this.wbToken);
		return bundle;
	}
}
