/*
 * Reads the user id, token, id and registration flag from the login data object.
 */
package com.welvazo.catchyou.api.protocol.account;

import com.welvazo.catchyou.api.protocol.base.BaseResponse;
import com.welvazo.sdk.util.JsonUtil;

import org.json.JSONObject;

public class LoginResponse extends BaseResponse {

	public String userId;
	public String token;
	public String id;
	public int isRegistered;

	public LoginResponse() {
		this.userId = null;
		this.token = null;
		this.id = null;
		// parse passes the same -2 as the default to JsonUtil.optInt, so this value is kept both
		// before parsing and when is_reg is missing.
		this.isRegistered = -2;
	}

	/**
	 * Final, so LoginSessionResponse parses exactly the same fields.
	 */
	@Override
	public final void parse() {
		JSONObject obj = takeJsonObject();
		this.userId = JsonUtil.optString(obj, "user_id");
		this.token = JsonUtil.optString(obj, "token");
		this.id = JsonUtil.optString(obj, "id");
		this.isRegistered = JsonUtil.optInt(obj, "is_reg",
				-2);
	}

}
