/*
 * Maps integer error codes to localized strings from the app's string resources. Codes come in
 * blocks that share a high byte, and within a block each sub-range starts with a general entry;
 * for example, 0x0120 is followed by 0x0121 to 0x0124. Every code without a case, including zero
 * and negative values, gets the IM_ERROR_UNKNOWN string.
 */
package com.welvazo.catchyou.connect.message;

import com.welvazo.catchyou.R;
import com.welvazo.sdk.util.ResourceUtil;

public final class ErrorMessages {

	/**
	 * Each case returns at once, so there is no fall-through between cases. For example, 0x0122,
	 * which is 290, returns the NO_SUCH_USER_AT_AUTH_LOGIN string, while 0x0125 matches nothing
	 * and reaches the final return.
	 */
	public static final String getErrorMessage(int errorCode) {
		switch (errorCode) {
			// The lowest block runs from 0x0001 to 0x0005 and has no general entry of its own.
			case 0x0001:
				return ResourceUtil.getStringResource(R.string.UNKNOWN_ERROR);
			case 0x0002:
				return ResourceUtil.getStringResource(R.string.SERVER_BUSY);
			case 0x0003:
				return ResourceUtil.getStringResource(R.string.INVALID_JSON);
			case 0x0004:
				return ResourceUtil.getStringResource(R.string.UNKNOWN_COMMAND);
			case 0x0005:
				return ResourceUtil.getStringResource(R.string.UNSUPPORTED_VERSION);

			// This block starts at 0x0080 itself and runs to 0x0083.
			case 0x0080:
				return ResourceUtil.getStringResource(R.string.INVALID_SESSION);
			case 0x0081:
				return ResourceUtil.getStringResource(R.string.DATABASE);
			case 0x0082:
				return ResourceUtil.getStringResource(R.string.CACHE);
			case 0x0083:
				return ResourceUtil.getStringResource(R.string.MISSING_PARAM);

			// The 0x01xx codes have one general entry followed by sub-ranges at 0x0110 and 0x0120,
			// each opened by its own general string.
			case 0x0100:
				return ResourceUtil.getStringResource(R.string.AUTH_GENERAL);

			case 0x0110:
				return ResourceUtil.getStringResource(R.string.REGISTER_GENERAL);
			case 0x0111:
				return ResourceUtil.getStringResource(R.string.ALREADY_LOGIN);
			case 0x0112:
				return ResourceUtil.getStringResource(R.string.EXISTING);

			case 0x0120:
				return ResourceUtil.getStringResource(R.string.LOGIN_GENERAL);
			case 0x0121:
				return ResourceUtil.getStringResource(R.string.ALREADY_LOGIN_AT_AUTH_LOGIN);
			case 0x0122:
				return ResourceUtil.getStringResource(R.string.NO_SUCH_USER_AT_AUTH_LOGIN);
			case 0x0123:
				return ResourceUtil.getStringResource(R.string.UNKNOWN_DEVICE);
			case 0x0124:
				return ResourceUtil.getStringResource(R.string.INVALID_TOKEN);

			// The 0x02xx codes follow the same layout, with sub-ranges at 0x0210 and 0x0220.
			case 0x0200:
				return ResourceUtil.getStringResource(R.string.MESSAGE_GENERAL);

			case 0x0210:
				return ResourceUtil.getStringResource(R.string.CONTENT_GENERAL);
			case 0x0211:
				return ResourceUtil.getStringResource(R.string.INVALID_DESTINATION);
			case 0x0212:
				return ResourceUtil.getStringResource(R.string.NO_PERMISSION_AT_MESSAGE_CONTENT);

			case 0x0220:
				return ResourceUtil.getStringResource(R.string.STATE_GENERAL);
			case 0x0221:
				return ResourceUtil.getStringResource(R.string.INVALID_STATE);
			case 0x0222:
				return ResourceUtil.getStringResource(R.string.NO_SUCH_MESSAGE);
			case 0x0223:
				return ResourceUtil.getStringResource(R.string.NO_PERMISSION_AT_STATE);

			// The 0x03xx codes have four sub-ranges, at 0x0310, 0x0320, 0x0330 and 0x0340, each
			// opened by a general entry.
			case 0x0300:
				return ResourceUtil.getStringResource(R.string.GROUP_GENERAL);

			case 0x0310:
				return ResourceUtil.getStringResource(R.string.CREATE_GENERAL);
			case 0x0311:
				return ResourceUtil.getStringResource(R.string.CREATE_INVALID_MEMBER_SIZE);
			case 0x0312:
				return ResourceUtil.getStringResource(R.string.NO_SUCH_USER_AT_GROUP_CREATE);

			case 0x0320:
				return ResourceUtil.getStringResource(R.string.JOIN_GENERAL);
			case 0x0321:
				return ResourceUtil.getStringResource(R.string.JOIN_INVALID_MEMBER_SIZE);
			case 0x0322:
				return ResourceUtil.getStringResource(R.string.NO_SUCH_GROUP_AT_GROUP_JOIN);
			case 0x0323:
				return ResourceUtil.getStringResource(R.string.NO_SUCH_USER_AT_GROUP_JOIN);
			case 0x0324:
				return ResourceUtil.getStringResource(R.string.NO_PERMISSION_AT_GROUP_JOIN);

			case 0x0330:
				return ResourceUtil.getStringResource(R.string.LEAVE_GENERAL);
			case 0x0331:
				return ResourceUtil.getStringResource(R.string.NO_SUCH_GROUP_AT_GROUP_LEAVE);
			case 0x0332:
				return ResourceUtil.getStringResource(R.string.NO_PERMISSION_AT_GROUP_LEAVE);

			case 0x0340:
				return ResourceUtil.getStringResource(R.string.INFO_GENERAL);
			case 0x0341:
				return ResourceUtil.getStringResource(R.string.NO_SUCH_GROUP_AT_GROUP_INFO);
			case 0x0342:
				return ResourceUtil.getStringResource(R.string.NO_PERMISSION_AT_GROUP_INFO);
		}
		// The switch has no default label, so every unlisted code lands here.
		return ResourceUtil.getStringResource(R.string.IM_ERROR_UNKNOWN);
	}

}
