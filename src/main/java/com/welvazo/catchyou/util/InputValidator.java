package com.welvazo.catchyou.util;

import android.content.Context;

import com.welvazo.catchyou.R;
import com.welvazo.sdk.util.ToastUtils;

/**
 * Checks of what the user typed on the account and tag screens. Each check shows its message as a
 * toast and returns false when the input is refused.
 */
public final class InputValidator {

	public static final int NAME_MAX_LENGTH = 10;
	public static final int PASSWORD_MIN_LENGTH = 6;

	/**
	 * A bound or message id below 0 is not checked or not shown.
	 */
	public static boolean checkLength(Context context, String value, int minLength, int maxLength,
			int emptyRes, int shortRes, int longRes) {
		int length = value == null ? 0 : value.trim().length();
		int messageRes = -1;
		boolean valid = true;
		if (length == 0) {
			valid = false;
			messageRes = emptyRes;
		} else if (minLength >= 0 && length < minLength) {
			valid = false;
			messageRes = shortRes;
		} else if (maxLength >= 0 && length > maxLength) {
			valid = false;
			messageRes = longRes;
		}
		if (!valid && messageRes >= 0) {
			ToastUtils.showToast(context, messageRes);
		}
		return valid;
	}

	public static boolean checkNotEmpty(Context context, String value, int emptyRes) {
		return checkLength(context, value, -1, -1, emptyRes, -1, -1);
	}

	public static boolean checkPassword(Context context, String password, int emptyRes, int shortRes) {
		return checkLength(context, password, PASSWORD_MIN_LENGTH, -1, emptyRes, shortRes, -1);
	}

	public static boolean checkPassword(Context context, String password) {
		return checkPassword(context, password, R.string.login_input_pwd,
				R.string.account_validator_pwd_short);
	}

	public static boolean checkName(Context context, String name) {
		return checkLength(context, name, -1, NAME_MAX_LENGTH, R.string.account_validator_name_empty,
				-1, R.string.account_validator_name_long);
	}

	public static boolean validateName(Context context, String name) {
		return checkName(context, name);
	}

	public static boolean validatePassword(Context context, String password) {
		return checkPassword(context, password);
	}
}
