/*
 * Parses a push notification JSON object whose "aps" entry holds an alert, a badge and a sound.
 * The alert may be a plain string, or an object with a body, localization key, arguments and
 * launch image. getAlertText returns whichever alert form was found, and getInt reads any other
 * top-level key.
 */
package com.welvazo.sdk.push;

import com.welvazo.sdk.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public final class PushPayload
{
	public int badge = Integer.MIN_VALUE;
	public String sound = null;
	public String actionLocKey = null;
	public String locKey = null;
	public ArrayList locArgs = null;
	public String launchImage = null;

	private String alertText = null;
	private String alertBody = null;
	private JSONObject payload = null;

	public final int getInt(String key)
	{
		// Integer.MIN_VALUE is returned when nothing was parsed, the key is null, or the value is
		// missing or not convertible to an int.
		if ((this.payload == null) || (key == null))
			return Integer.MIN_VALUE;
		return this.payload.optInt(key, Integer.MIN_VALUE);
	}

	public final String getAlertText()
	{
		return this.alertText == null ? this.alertBody : this.alertText;
	}

	public final boolean parse(JSONObject payload)
	{
		this.payload = payload;

		// payload must be non-null. Without an "aps" object only getInt has data, and on a fresh
		// instance badge stays Integer.MIN_VALUE.
		JSONObject aps = payload.optJSONObject("aps");
		if (aps != null)
		{
			JSONObject alert = aps.optJSONObject("alert");
			if (alert == null)
			{
				this.alertText = JsonUtil.optString(aps, "alert");
			}
			else
			{
				this.alertBody = JsonUtil.optString(alert, "body");
				this.actionLocKey = JsonUtil.optString(alert, "action-loc-key");
				this.locKey = JsonUtil.optString(alert, "loc-key");
				this.locArgs = JsonUtil.optStringList(alert, "loc-args");
				this.launchImage = JsonUtil.optString(alert, "launch-image");
			}

			this.badge = JsonUtil.optIntOrMin(aps, "badge");
			this.sound = JsonUtil.optString(aps, "sound");
		}

		return true;
	}
}
