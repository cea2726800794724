/*
 * Reads uid from the reply, 0 when absent; an error reply throws WeiboApiException.
 */
package com.welvazo.social.weibo.model;

/**
 * The reply of account/get_uid.
 */
public final class UidResult {

	public final long uid;

	public UidResult(String json) throws WeiboApiException {
		uid = WeiboApiException.parse(json).optLong("uid");
	}
}
