package com.welvazo.social.weibo.model;

/**
 * A Weibo API reply that carries an error (error_code) or cannot be read.
 */
public class WeiboApiException extends Exception {

	private final int errorCode;

	public WeiboApiException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public WeiboApiException(Throwable cause) {
		super(cause);
		this.errorCode = -1;
	}

	public final int getErrorCode() {
		return errorCode;
	}

	/** the reply as a JSON object; an error reply throws */
	static org.json.JSONObject parse(String json) throws WeiboApiException {
		try {
			org.json.JSONObject obj = new org.json.JSONObject(json);
			if (obj.has("error_code")) {
				throw new WeiboApiException(obj.optInt("error_code"), json);
			}
			return obj;
		} catch (org.json.JSONException e) {
			throw new WeiboApiException(e);
		}
	}
}
