package com.welvazo.social.renren.error;

/**
 * Thrown by a Renren API request whose reply is missing or carries an error.
 */
public class ApiException extends Exception {

	private final ApiError error;

	public ApiException(String code, String message) {
		super(code + ": " + message);
		this.error = null;
	}

	public ApiException(ApiError error) {
		super(error.getMessage(), error);
		this.error = error;
	}

	/** the API's error, or null when the reply was missing */
	public final ApiError getError() {
		return error;
	}
}
