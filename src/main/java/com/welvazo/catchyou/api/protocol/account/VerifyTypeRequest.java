/*
 * Sends one int under "type", left at Integer.MIN_VALUE unless the caller assigns it.
 */
package com.welvazo.catchyou.api.protocol.account;

import android.os.Bundle;

import com.welvazo.sdk.core.BundleWriter;

public final class VerifyTypeRequest extends BundleWriter {

	public int type;

	public VerifyTypeRequest() {
		this.type = Integer.MIN_VALUE;
	}

	@Override
	public Bundle toBundle() {
		Bundle extra = createBundle(1);
		putInt(extra, "type", this.type);
		return extra;
	}
}
