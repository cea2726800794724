/*
 * Reads period and verify_code from the data object, and toString prints them, e.g. "period:60,
 * verify_code:1234" for those values.
 */
package com.welvazo.catchyou.api.protocol.account;

import com.welvazo.catchyou.api.protocol.base.BaseResponse;
import com.welvazo.sdk.util.JsonUtil;

import org.json.JSONObject;

public final class VerifyCodeResponse extends BaseResponse {

	/**
	 * Both fields hold Java defaults, 0 and null, until parse runs.
	 */
	public long period;
	public String verifyCode;

	@Override
	public void parse() {
		JSONObject obj = takeJsonObject();
		this.period = JsonUtil
				.optLongOrMin(obj, "period");
		this.verifyCode = JsonUtil.optString(obj,
				"verify_code");
	}

	@Override
	public String toString() {
		return String.format("period:%d, verify_code:%s", this.period,
				this.verifyCode);
	}
}
