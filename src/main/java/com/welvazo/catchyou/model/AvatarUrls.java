/*
 * Holds a user's avatar URLs in three sizes and moves them between a database column of JSON text,
 * nested JSON objects and JSON output. The cursor and JSON readers all end in readJson, which
 * fills the fields from the keys "normal", "medium" and "small". Every reader returns null instead
 * of throwing when input is absent or cannot be parsed. Fields keep the stored form: the getters
 * and toString pass it through UrlHelper.resolveUrl, while toJsonObject writes it unresolved, so
 * its output reads back unchanged.
 */
package com.welvazo.catchyou.model;

import android.database.Cursor;

import com.welvazo.catchyou.util.UrlHelper;
import com.welvazo.sdk.database.CursorReader;
import com.welvazo.sdk.util.AssertTool;
import com.welvazo.sdk.util.Equatable;
import com.welvazo.sdk.util.JsonUtil;
import com.welvazo.sdk.util.Logger;

import org.json.JSONObject;

/**
 * 头像
 */
public final class AvatarUrls implements Equatable {

	private String normalUrl;

	private String mediumUrl;

	private String smallUrl;

	public AvatarUrls() {
	}

	public AvatarUrls(String small, String medium, String normal) {
		this.smallUrl = small;
		this.mediumUrl = medium;
		this.normalUrl = normal;
	}

	/**
	 * Reads the column as text and parses it with fromJson; a null cursor, a null column value or
	 * any exception gives null, and the exception is logged.
	 */
	public static AvatarUrls fromCursor(Cursor cursor, String column) {
		AvatarUrls avatar = null;

		if (null != cursor) {
			try {
				avatar = AvatarUrls.fromJson(CursorReader.getString(cursor,
						column, null, false));
			} catch (Exception e) {
				Logger.logException(e);
			}
		}

		return avatar;
	}

	private static AvatarUrls fromJson(String json) {
		AvatarUrls avatar = null;

		if (null != json) {
			try {
				JSONObject jsobj = new JSONObject(json);
				avatar = new AvatarUrls().readJson(jsobj);
			} catch (Exception e) {
				Logger.logException(e);
			}
		}

		return avatar;
	}

	/**
	 * Returns this so a new instance can be built and filled in one expression.
	 */
	private AvatarUrls readJson(JSONObject jsonObject) {
		normalUrl = JsonUtil.optString(jsonObject, "normal");
		mediumUrl = JsonUtil.optString(jsonObject, "medium");
		smallUrl = JsonUtil.optString(jsonObject, "small");
		return this;
	}

	/**
	 * Unlike fromJson, this expects the avatar nested under key inside an object that is already
	 * parsed; a missing or non-object value gives null.
	 */
	public static AvatarUrls fromJsonObject(JSONObject json, String key) {
		AvatarUrls avatarUrls = null;

		if (null != json) {
			try {

				JSONObject object = json.optJSONObject(key);

				if (null != object) {

					AvatarUrls avatar = new AvatarUrls();
					avatarUrls = avatar.readJson(object);

				}

			} catch (Exception e) {
				Logger.logError(e.getMessage());
			}
		}
		return avatarUrls;
	}

	public final String getNormalUrl() {
		return UrlHelper.resolveUrl(normalUrl);
	}

	public final String getMediumUrl() {
		return UrlHelper.resolveUrl(mediumUrl);
	}

	public final String getSmallUrl() {
		return UrlHelper.resolveUrl(smallUrl);
	}

	/**
	 * Keys for null fields are left out, and the stored values are written unresolved; returns
	 * null if building fails.
	 */
	public final JSONObject toJsonObject() {
		JSONObject json = null;

		try {
			json = new JSONObject();

			if (null != normalUrl) {
				json.put("normal", normalUrl);
			}

			if (null != mediumUrl) {
				json.put("medium", mediumUrl);
			}

			if (null != smallUrl) {
				json.put("small", smallUrl);
			}
		} catch (Exception e) {
			Logger.logError(e.getMessage());
			json = null;
		}

		return json;
	}

	@Override
	public final String toString() {
		String json = null;

		try {
			JSONObject jsobj = new JSONObject();

			if (null != normalUrl) {
				jsobj.put("normal", UrlHelper.resolveUrl(normalUrl));
			}

			if (null != mediumUrl) {
				jsobj.put("medium", UrlHelper.resolveUrl(mediumUrl));
			}

			if (null != smallUrl) {
				jsobj.put("small", UrlHelper.resolveUrl(smallUrl));
			}

			json = jsobj.toString();
		} catch (Exception e) {
			Logger.logError(e.getMessage());
			json = null;
		}

		return json;
	}

	/**
	 * Compares the stored, unresolved values field by field; a null argument gives false.
	 */
	@Override
	public final boolean isEqualTo(Object obj) {
		AvatarUrls avatarUrls = (AvatarUrls) obj;
		return ((null != avatarUrls)
				&& AssertTool.assertEquals(smallUrl, avatarUrls.smallUrl, "mSmall")
				&& AssertTool.assertEquals(mediumUrl, avatarUrls.mediumUrl, "mMedium")
				&& AssertTool.assertEquals(normalUrl, avatarUrls.normalUrl, "mNormal"));
	}
}
