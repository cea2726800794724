package com.welvazo.social.renren.api;

import com.welvazo.social.renren.error.ApiError;

/**
 * Result of an asynchronous Renren API call, called on the main thread: exactly one of the three.
 */
public abstract class RenrenCallback {

	public abstract void onSuccess(RenrenResponse response);

	/** the API answered with an error */
	public abstract void onError(ApiError error);

	/** the call failed before an answer (network, parsing) */
	public abstract void onException(Throwable error);
}
