package com.welvazo.social.renren.error;

/**
 * An error answer of the Renren API: its error_code, the message shown and the raw reply.
 */
public class ApiError extends Exception {

	private final int errorCode;
	private final String rawResponse;

	public ApiError(int errorCode, String message, String rawResponse) {
		super(message);
		this.errorCode = errorCode;
		this.rawResponse = rawResponse;
	}

	public static String formatMessage(int errorCode, String content) {
		return content + "(" + errorCode + ")";
	}

	public final int getErrorCode() {
		return errorCode;
	}

	public final String getRawResponse() {
		return rawResponse;
	}

	/** the token or session is invalid or expired: the user must sign in to Renren again */
	public final boolean isAuthError() {
		return (errorCode >= 450 && errorCode <= 453) || errorCode == 2001 || errorCode == 2002;
	}

	/** a passing server fault (unknown error, service unavailable, call limit): worth one retry */
	public final boolean isRecoverable() {
		return errorCode >= 1 && errorCode <= 4;
	}
}
