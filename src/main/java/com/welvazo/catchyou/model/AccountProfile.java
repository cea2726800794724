/*
 * Extends the User model with a SocialAccount holding a phone number and rr/wb uid, token and info
 * strings. readCursor and parseJson each run the User version first and then fill the account from
 * the same cursor row or from a nested "account" JSON object. hasData counts the account as data.
 */
package com.welvazo.catchyou.model;

import android.database.Cursor;

import com.welvazo.sdk.database.CursorReader;
import com.welvazo.sdk.util.JsonUtil;

import org.json.JSONObject;

public final class AccountProfile extends User {
	public SocialAccount account;

	@Override
	public final void readCursor(Cursor c) {
		super.readCursor(c);

		// A new account is built on every cursor read, even when all its columns are absent, so
		// after readCursor account is never null.
		account = new SocialAccount();
		account.phone = CursorReader.getLongOrMin(c, "phone");
		account.rrUid = CursorReader.getString(c, "rr_uid", null, false);
		account.rrToken = CursorReader.getString(c, "rr_token", null, false);
		account.rrInfo = CursorReader.getString(c, "rr", null, false);

		account.wbUid = CursorReader.getString(c, "wb_uid", null, false);
		account.wbToken = CursorReader.getString(c, "wb_token", null, false);
		account.wbInfo = CursorReader.getString(c, "wb", null, false);

		account.userId = CursorReader.getString(c, "user_id", null, false);
	}

	@Override
	public final void parseJson(JSONObject json) {
		super.parseJson(json);
		JSONObject jsonAccount = json.optJSONObject("account");
		if (jsonAccount != null) {
			this.account = new SocialAccount();
			account.phone = JsonUtil.optLongOrMin(jsonAccount, "phone");
			account.rrUid = JsonUtil.optString(jsonAccount, "rr_uid");
			account.rrToken = JsonUtil.optString(jsonAccount, "rr_token");
			account.rrInfo = JsonUtil.optString(jsonAccount, "rr");

			account.wbUid = JsonUtil.optString(jsonAccount, "wb_uid");
			account.wbToken = JsonUtil.optString(jsonAccount, "wb_token");
			account.wbInfo = JsonUtil.optString(jsonAccount, "wb");

			// userId is the inherited field that super.parseJson has just filled, so the super
			// call must come first; without an "account" object the existing account is left
			// unchanged.
			account.userId = userId;
		}
	}

	@Override
	public final boolean hasData() {
		return super.hasData() || account != null;
	}
}
