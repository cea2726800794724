/*
 * An ApiCallback whose API-error, success and failure handlers all do nothing, for requests such
 * as AppTool.init's unread count whose result is not used.
 */
package com.welvazo.catchyou;

import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

final class EmptyCallback extends ApiCallback {

	@Override
	public final void onApiError(SdkException error) {
	}

	@Override
	public final void onSuccess(ResultCallback result) {
		
	}

	@Override
	public final void onFailure(Throwable throwable) {
		
	}

}
