/*
 * Error type for API failures. The negative constants mark failures found locally, four of them
 * thrown by BaseResponse, and any other code comes from the server errcode. The constructor reacts
 * at once to two server codes, and toString turns the code into a text line through ResourceUtil
 * string resources.
 */
package com.welvazo.catchyou.notice;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.util.AppBroadcasts;
import com.welvazo.sdk.core.SdkException;
import com.welvazo.sdk.util.ResourceUtil;

public final class ApiException extends SdkException {

	public static final int ERROR_NULL_RESPONSE = -201;
	public static final int ERROR_API_VERSION_ERROR = -202;
	public static final int ERROR_NULL_DATA = -203;
	public static final int ERROR_NOT_JSON = -204;
	public static final int ERROR_NEED_LOGIN = -205;

	public static final int ERROR_CODE_NULL = 0;

	public ApiException(int code, String msg) {
		super(code, msg);
		
		// these server codes are stored and broadcast as "logged in on another place"
		switch (this.code) {
		// This runs during construction, so parseBody stores the error and sends the broadcast as
		// soon as the server returns one of these errcodes, even before anything catches the
		// exception.
		case 10008: {
			AccountManager.setStoreApiError(this.code);
			AppBroadcasts.sendLoginedOnOtherPlace();
		}
			break;
		case 10010: {
			AccountManager.setStoreApiError(this.code);
			AppBroadcasts.sendLoginedOnOtherPlace();
		}
			break;
		}
	}

	@Override
	public String toString() {
		String err = null;
		switch (this.code) {
		case ERROR_NULL_RESPONSE:
			err = ResourceUtil
					.getStringResource(R.string.ERROR_CODE_NULL_RESPONESE);
			break;
		case ERROR_API_VERSION_ERROR:
			err = ResourceUtil
					.getStringResource(R.string.ERROR_CODE_API_VERSION_ERROR);
			break;
		case ERROR_NULL_DATA:
			err = ResourceUtil
					.getStringResource(R.string.ERROR_CODE_NULL_DATA);
			break;
		case ERROR_NOT_JSON:
			err = ResourceUtil
					.getStringResource(R.string.ERROR_CODE_NOT_JSON);
			break;
		case ERROR_NEED_LOGIN:
			err = ResourceUtil
					.getStringResource(R.string.ERROR_CODE_NEED_LOGIN);
			break;
		case ERROR_CODE_NULL:
			err = ResourceUtil
					.getStringResource(R.string.ERROR_CODE_NULL);
			break;
		}

		// Codes without a case, or a null resource lookup, fall back to the message and then to
		// "unknown"; ERROR_CODE_NULL uses its resource text ahead of any errmsg the server sent.
		if (err == null) {
			err = this.message;
		}
		if (err == null) {
			err = "unknown";
		}
		return ResourceUtil.getFormattedResource(
				R.string.api_print_error, this.code, err);
	}
}
