/*
 * Parses the result of an account binding call and applies it locally. parse copies the phone, two
 * uids and two info strings out of the data object, then handleResult hands each value that came
 * back to AccountManager.
 */
package com.welvazo.catchyou.api.protocol.account;

import android.os.Bundle;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.api.protocol.base.BaseResponse;
import com.welvazo.sdk.util.JsonUtil;

import org.json.JSONObject;

public final class AccountBindingResponse extends BaseResponse {

	public long rrUid;
	public long wbUid;
	public long phone;

	public String rrInfo;
	public String wbInfo;

	/**
	 * Long.MIN_VALUE marks a number as absent, because handleResult checks for exactly this value
	 * before acting on it.
	 */
	public AccountBindingResponse() {
		this.rrUid = Long.MIN_VALUE;
		this.wbUid = Long.MIN_VALUE;
		this.phone = Long.MIN_VALUE;
		this.rrInfo = null;
		this.wbInfo = null;
	}

	@Override
	public void parse() {
		JSONObject obj = takeJsonObject();
		this.rrUid = JsonUtil.optLongOrMin(obj,
				"rr_uid");
		this.wbUid = JsonUtil.optLongOrMin(obj,
				"wb_uid");
		this.phone = JsonUtil
				.optLongOrMin(obj, "phone");
		this.rrInfo = JsonUtil.optString(obj, "rr");
		this.wbInfo = JsonUtil.optString(obj, "wb");
	}

	@Override
	public void handleResult(String action, Bundle extra) {
		super.handleResult(action, extra);

		if (this.phone != Long.MIN_VALUE) {
			AccountManager.bindPhone(this.phone);
		}

		// The token is read from the extra bundle, not the response, so extra must be non-null
		// here; the uid goes in as a decimal string, e.g. 12345 becomes "12345".
		if (this.rrUid != Long.MIN_VALUE) {
			String rrToken = extra.getString("rr_token");
			AccountManager.saveAccountIds(String.valueOf(this.rrUid), rrToken,
					this.rrInfo);
		}

		if (this.wbUid != Long.MIN_VALUE) {
			String wbToken = extra.getString("wb_token");
			AccountManager.saveAccountInfo(String.valueOf(this.wbUid), wbToken,
					this.wbInfo);
		}
	}
}
