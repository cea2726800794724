/*
 * Models a chat message whose content is plain text or a JSON string describing an image or audio
 * clip, chosen by contentType. Setters build that JSON from a URL or path plus size or duration.
 * Getters parse it lazily, caching results in private fields so later calls skip parsing. Messages
 * move to and from storage through loadFromCursor and toContentValues, which pass ids through
 * ConversationKey, and in from JSON through loadFromJson, which keeps ids as received.
 */
package com.welvazo.catchyou.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.welvazo.catchyou.ServerConfig;
import com.welvazo.sdk.database.ContentValuesUtil;
import com.welvazo.sdk.database.CursorReader;
import com.welvazo.sdk.util.JsonUtil;
import com.welvazo.sdk.util.Logger;
import com.welvazo.sdk.util.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class Message2 {
	public String userId = null;
	public String groupId = null;
	public String contentType = null;
	public String content = null;
	private JSONObject contentJson = null;
	public String messageId = null;
	/**
	 * Unix seconds; loadFromCursor multiplies by 1000 when formatting it.
	 */
	public long timestamp = System.currentTimeMillis() / 1000;

	public boolean sentByMe = false;
	public boolean isNotice = false;
	public float accuracy = 0.0f;
	public int messageStatus = 0;

	private AvatarUrls imageInfo = null;
	private String imageUrlCache = null;
	private int[] imageSize = null;

	public Message2() {
	}
	
	/**
	 * Prefixes the server file URL from ServerConfig, e.g. "/x" becomes getFileUrl() + "/x"; null
	 * stays null.
	 */
	public static String toAbsoluteUrl(String url) {
		if (url == null) {
			return null;
		}

		return new StringBuilder(ServerConfig.getFileUrl()).append(url)
				.toString();
	}

	/**
	 * Checks run in order: the notice flag first, then a missing type, then the text types
	 * returning content itself, then fixed image and audio strings picked by sentByMe; any other
	 * type gets the unknown-type string.
	 */
	public final String getDisplayText() {
		if (isNotice) {
			return sentByMe ? "位置开放申请" : "收到一个位置开放申请";
		}
		if (contentType == null) {
			return "未知类型";
		}
		if (isText()) {
			return content;
		}
		if (contentType.equals("image/jpeg")) {
			return sentByMe ? "发送了一张图片" : "给你发送了一张图片";
		}
		if (contentType.equals("audio/ilbc")) {
			return sentByMe ? "发送了一段语音" : "给你发送了一段语音";
		}
		return "未知类型";
	}

	/**
	 * A null cursor leaves every field unchanged; a missing send_by_me column defaults to true and
	 * message_status to 0.
	 */
	public final void loadFromCursor(Cursor c) {
		if (c != null) {
			messageId = CursorReader.getString(c, "message_id", null, false);
			groupId = ConversationKey.fromKey(CursorReader.getString(c,
					"group_id", null, false));
			userId = ConversationKey.fromKey(CursorReader.getString(c,
					"user_id", null, false));
			contentType = CursorReader.getString(c, "content_type", null,
					false);
			content = CursorReader.getString(c, "content", null, false);
			timestamp = CursorReader.getLongOrMin(c, "timestamp");
			String info = "message_id:" + messageId + ", timestamp:"
					+ timestamp + ":"
					+ TimeUtils.format(timestamp * 1000L, "MM/dd/yy h:mmaa");
			Logger.logMarker();

			isNotice = CursorReader.getBoolean(c, "is_notice", false);
			sentByMe = CursorReader.getBoolean(c, "send_by_me", true);
			messageStatus = CursorReader.getInt(c, "message_status", 0);
		}
	}

	/**
	 * Stores the URL as a nested JSON object from AvatarUrls, with width and height, as the
	 * content text; on a JSON error content keeps its previous value.
	 */
	public final void setImageContent(AvatarUrls url, int width, int height) {
		contentJson = new JSONObject();
		try {
			JsonUtil.putJsonObject(contentJson, "url", url.toJsonObject());
			JsonUtil.putInt(contentJson, "width", width);
			JsonUtil.putInt(contentJson, "height", height);
			content = contentJson.toString();
			Log.i("", "setImageContent: " + content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the first id assigned, so a later id never replaces one already set.
	 */
	public final void setMessageIdIfAbsent(String messageId) {
		if (this.messageId == null) {
			this.messageId = messageId;
		}
	}

	/**
	 * Cached getter results are not cleared here, so content needs to be set before any audio
	 * getter runs.
	 */
	public final void setAudioContent(String absoluteUrl, int duration) {
		contentJson = new JSONObject();
		try {
			JsonUtil.putString(contentJson, "url", absoluteUrl);
			JsonUtil.putInt(contentJson, "duration", duration);
			content = contentJson.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final void setImageUrlContent(String url, int width, int height) {
		JSONObject json = new JSONObject();
		try {
			JsonUtil.putString(json, "url", url);
			JsonUtil.putInt(json, "width", width);
			JsonUtil.putInt(json, "height", height);
			content = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ids are kept as received, while the cursor path converts them with ConversationKey.fromKey;
	 * notice flag, sender flag and status are not read from JSON.
	 */
	public final void loadFromJson(JSONObject json) {
		if (json != null) {
			userId = JsonUtil.optString(json, "user_id");
			groupId = JsonUtil.optString(json, "group_id");
			contentType = JsonUtil.optString(json, "content_type");
			content = JsonUtil.optString(json, "content");
			messageId = JsonUtil.optString(json, "message_id");
			timestamp = JsonUtil.optLongOrMin(json, "timestamp");
		}
	}

	public final ContentValues toContentValues() {
		ContentValues cv = new ContentValues(6);
		ContentValuesUtil.putStringIfNotNull(cv, "message_id", messageId);
		// Ids are converted with ConversationKey.toKey, the inverse of what loadFromCursor
		// applies.
		ContentValuesUtil.putStringIfNotNull(cv, "group_id",
				ConversationKey.toKey(groupId));
		ContentValuesUtil.putStringIfNotNull(cv, "user_id",
				ConversationKey.toKey(userId));
		ContentValuesUtil.putStringIfNotNull(cv, "content_type", contentType);
		ContentValuesUtil.putStringIfNotNull(cv, "content", content);
		ContentValuesUtil.putLongIfValid(cv, "timestamp", timestamp);

		ContentValuesUtil.putBoolean(cv, "is_notice", isNotice);
		ContentValuesUtil.putBoolean(cv, "send_by_me", sentByMe);
		ContentValuesUtil.putIntIfValid(cv, "message_status", messageStatus);
		return cv;
	}

	public final void setAudioPathContent(String absolutePath, int duration) {
		contentJson = new JSONObject();
		try {
			JsonUtil.putString(contentJson, "path", absolutePath);
			JsonUtil.putInt(contentJson, "duration", duration);
			content = contentJson.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final boolean isSenderKnown() {
		// True only for messages sent by this user with a known userId.
		return userId != null && sentByMe;
	}

	/**
	 * Image info cache
	 */
	public final AvatarUrls getImage() {
		// Parses the "url" entry of image content into AvatarUrls once and reuses it; a parse
		// error returns null and leaves the cache empty, so the next call tries again.
		AvatarUrls result = null;

		if (imageInfo != null) {
			result = imageInfo;
		} else if (contentType != null
				&& contentType.equals("image/jpeg")
				&& content != null) {
			try {
				JSONObject json = new JSONObject(content);
				result = AvatarUrls.fromJsonObject(json, "url");
				this.imageInfo = result;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Image URL cache
	 */
	public final String getImageUrl() {
		String result = null;

		if (imageUrlCache != null) {
			result = imageUrlCache;
		} else if (contentType != null
				&& contentType.equals("image/jpeg")
				&& content != null) {
			try {
				JSONObject json = new JSONObject(content);
				String url = json.getString("url");
				// Only a URL starting with "/" is returned and cached; any other value gives null
				// and is parsed again on each call.
				if (url != null && url.startsWith("/")) {
					result = imageUrlCache = url;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Image size cache
	 */
	public final int[] getImageSize() {
		int[] result = null;

		if (imageSize != null) {
			result = imageSize;
		} else if (contentType != null
				&& contentType.equals("image/jpeg")
				&& content != null) {
			try {
				JSONObject json = new JSONObject(content);
				int width = json.getInt("width");
				int height = json.getInt("height");
				// The size is cached only when both sides are positive, e.g. 640 by 480 gives
				// {640, 480}; zero or negative sizes return null.
				if (width > 0 && height > 0) {
					result = imageSize = new int[2];
					imageSize[0] = width;
					imageSize[1] = height;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Audio caches
	 */
	private String audioUrlCache = null;
	private String audioPathCache = null;
	private int audioDuration = -1;

	public final String getAudioUrl() {
		String result = null;

		if (audioUrlCache != null) {
			result = audioUrlCache;
		} else if (contentType != null
				&& contentType.equals("audio/ilbc")
				&& content != null) {
			try {
				JSONObject json = new JSONObject(content);
				// A "url" entry is made absolute with toAbsoluteUrl and cached; without one, the
				// "path" entry is returned, and since audioUrlCache stays null the content is
				// parsed again next time.
				audioUrlCache = json.optString("url", null);
				if (audioUrlCache != null) {
					result = audioUrlCache = Message2
							.toAbsoluteUrl(audioUrlCache);
				} else {
					audioPathCache = json.optString("path", null);
					result = audioPathCache;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	public final int getAudioDuration() {
		int result = 0;
		// Only a positive duration counts as cached; 0 or a parse error returns 0 and reparses on
		// the next call.
		if (audioDuration > 0) {
			result = audioDuration;
		} else if (contentType != null
				&& contentType.equals("audio/ilbc")
				&& content != null) {
			try {
				JSONObject json = new JSONObject(content);
				audioDuration = json.getInt("duration");
				result = audioDuration;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	public final boolean isImage() {
		return "image/jpeg".equals(contentType);
	}

	public final boolean isAudio() {
		return "audio/ilbc".equals(contentType);
	}

	public final boolean isText() {
		// Plain text and emoticon messages both count as text, so getDisplayText shows their
		// content directly.
		return "text/plain".equals(contentType)
				|| "text/emoticon".equals(contentType);
	}

	@Override
	public final String toString() {
		return String
				.format("Message:%s, uid:%s, gid:%s, content_type:%s, content:%s, message_status:%d",
						messageId, userId, groupId, contentType, content,
						messageStatus);
	}
}
