/*
 * Completes ContentSCMsg's deferred notification: the owner's contentData is posted as a push when
 * the request succeeds or fails, while an API error posts nothing.
 */
package com.welvazo.catchyou.connect.message;

import com.welvazo.catchyou.util.Notifier;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.SdkException;

final class ResultCallback extends ApiCallback {
	final ContentSCMsg owner;
	
	ResultCallback(ContentSCMsg owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public final void onSuccess(com.welvazo.sdk.core.ResultCallback response) {
		Notifier.notifyPush(owner.contentData);
	}

	@Override
	public final void onApiError(SdkException error) {}

	@Override
	public final void onFailure(Throwable t) { 
		Notifier.notifyPush(owner.contentData);			
	}
}
