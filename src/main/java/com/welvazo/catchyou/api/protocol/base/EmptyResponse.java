/*
 * Checks the envelope through BaseResponse but parses nothing, and always runs the inherited empty
 * handleResult inline.
 */
package com.welvazo.catchyou.api.protocol.base;

import android.os.Bundle;

/**
 * empty response
 */

public final class EmptyResponse extends BaseResponse {

	@Override
	protected boolean shouldStoreInDb(Bundle extra) {
		return false;
	}

	@Override
	public void parse() {
	}
}
