/*
 * Models one message-center notice: a packed type, the sender, an avatar, and a params JSON object
 * carrying the variable details. The upper 16 bits of type select a main type and the low byte a
 * sub type, which buildMessage maps to display text. Typed setters write into params first and
 * cache the value in a field only when that write succeeds. Getters return the cached field if it
 * is non-null, otherwise they read params. Notices load from a notice row or from a message row
 * whose content toMessage produced, so toMessage and loadMessage must agree on the "Notice-" id
 * prefix and the content keys.
 */
package com.welvazo.catchyou.model;

import android.database.Cursor;
import android.util.Log;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.util.ServerTime;
import com.welvazo.sdk.database.CursorReader;
import com.welvazo.sdk.util.JsonUtil;
import com.welvazo.sdk.util.Logger;

import org.json.JSONObject;

/**
 * 消息中心的通知
 * 用于表示新的好友消息或者决定某条消息状态的属性
 * 所有在这里的属性都应该尽可能放在 params 中
 */
public final class Notice {

	/**
	 * Example: type 2 gives (3 << 16) - 1 = 196607, that is 0x2FFFF, so every full type from
	 * 0x20000 up to it decodes to main type 2 under getText's >>> 16.
	 */
	public static int encodeMainType(final int type) {
		// highest full type value that still belongs to the given main type
		return ((type + 1) << 16) - 1;
	}

	public String messageId = null;
	public int type = Integer.MIN_VALUE;
	public long timestamp = Long.MIN_VALUE;
	public String userId = null;
	public String nick = null;
	public AvatarUrls avatar = null;

	/**
	 * Holds the variable notice details; the private typed fields below only cache entries of this
	 * object.
	 */
	public JSONObject params = null;

	// parameters
	private String socialName = null;
	private Integer matchBy = null;
	private String message = null;
	private String requestId = null;
	private Integer extraLevel = null;
	private String area = null;
	private Integer priority = null;
	private Integer action = null;
	private String permissionId = null;
	private Long timeStart = null;
	private Long timeEnd = null;
	private Double latitude = null;
	private Double longitude = null;
	private int sendStatus = 0;

	private String statusText = null;
	private String reason = null;
	private Boolean sendByMe = null;

	public Notice() {
	}

	public static Notice createFeedback(String feedback) {

		String myUserId = AccountManager.getUserId();
		Notice notice = new Notice();
		// The id is the prefix, the user id and the current epoch milliseconds joined with no
		// separator.
		notice.messageId = "Feedback-" + myUserId
				+ String.valueOf(System.currentTimeMillis());
		// main type 5, sub type 1
		notice.type = 327681;
		notice.timestamp = ServerTime.getServerSeconds();
		notice.userId = myUserId;

		// Nick and avatar come from the stored account when one exists; otherwise they stay null.
		AccountProfile profile = AccountManager.loadAccount();
		if (null != profile) {
			notice.nick = profile.profile != null ? profile.profile.nick : null;
			notice.avatar = profile.getAvatar();
		}
		// sendByMe goes into params so it survives packing by toMessage, and the field caches it
		// for isSendByMe.
		if (notice.putParam("sendByMe", Boolean.valueOf(true))) {
			notice.sendByMe = true;
		}
		// The feedback text is kept in the message param; getText shows the fixed main-type-5
		// text, not this message.
		notice.setMessage(feedback);
		return notice;
	}

	/**
	 * Returns null for any main and sub pair without a case, after calling Logger.logMarker. Main
	 * type 2 replaces a null nick with an empty string, and the other cases concatenate nick as
	 * given. Example: main 4, sub 2 with nick "X" gives "X 来到了你的城市".
	 */
	public static String buildMessage(int mainType, int subType, String nick) {
		String text = null;

		switch (mainType) {
		case 1:
			switch (subType) {
			case 1:
				text = nick + " 申请成为你的好友";
				break;

			case 2:
				text = nick + " 接受了你的好友申请";
				break;

			case 3:
				text = "推荐好友 " + nick;
				break;

			default: {
				String unknownType = "Unknown: main type:" + mainType
						+ ", sub type:" + subType + ", name:" + nick;
				Logger.logMarker();
				break;
			}
			}
			break;

		case 2:
			switch (subType) {
			case 0:
				text = (nick == null ? "" : nick) + "向你发送了一条消息";
				break;

			case 1:
				text = (nick == null ? "" : nick) + "邀请你开放位置";
				break;

			case 2:
				text = (nick == null ? "" : nick) + "处理了你的开放位置申请";
				break;

			case 3:
				text = (nick == null ? "" : nick) + "刚刚查看了你的位置";
				break;

			default: {
				String unknownType = "Unknown: main type:" + mainType
						+ ", sub type:" + subType + ", name:" + nick;
				Logger.logMarker();
				break;
			}
			}
			break;

		case 3:
			switch (subType) {
			case 1:
				text = "为这里添加地标";
				break;

			default: {
				String unknownType = "Unknown: main type:" + mainType
						+ ", sub type:" + subType + ", name:" + nick;
				Logger.logMarker();
				break;
			}
			}
			break;

		case 4:
			switch (subType) {
			case 1:
				text = nick + " 来到了你的附近";
				break;

			case 2:
				text = nick + " 来到了你的城市";
				break;

			case 3:
				text = nick + " 来到了你的国家";
				break;

			case 4:
				text = "你来到了" + nick + "的城市";
				break;

			case 5:
				text = "你来到了" + nick + "的国家";
				break;

			default: {
				String unknownType = "Unknown: main type:" + mainType
						+ ", sub type:" + subType + ", name:" + nick;
				Logger.logMarker();
				break;
			}
			}
			break;

		// Main type 5 has no sub type switch, so every sub type gets the same text.
		case 5:
			text = "有问题请找我";
			break;

		default: {
			String unknownType = "Unknown: main type:" + mainType
					+ ", sub type:" + subType + ", name:" + nick;
			Logger.logMarker();
			break;
		}
		}

		return text;
	}

	public final String getText() {
		// The unsigned shift takes the upper 16 bits as the main type, while getSubType keeps the
		// low 8 bits; for example, 0x20003 gives main 2, sub 3.
		int mainType = (type >>> 16);
		int subType = getSubType();
		String nick = null;
		if (null != this.nick) {
			nick = this.nick;
		} else {

			// Without a nick, the note or nick is looked up by userId and cached in this.nick so
			// later calls skip the lookup; with no userId the text is built with a null nick.
			if (null == userId) {
				nick = null;
			} else {
				this.nick = UserDao.getNoteOrNick(userId);
				nick = this.nick;
			}
		}
		return buildMessage(mainType, subType, nick);
	}

	/**
	 * Creates params on first use and returns false if put throws JSONException; org.json's put
	 * removes the key when the value is null.
	 */
	private boolean putParam(String key, Object value) {
		if (null == params) {
			params = new JSONObject();
		}

		boolean succeed = false;
		try {

			params.put(key, value);
			succeed = true;
		} catch (Exception ignore) {
		}

		return succeed;
	}

	/**
	 * Reads the content layout that toMessage writes: nick, a nested avatar and params. If the
	 * text is not a JSON object, nothing is assigned and false is returned; loadMessage ignores
	 * the result.
	 */
	private boolean parseContent(String content) {
		boolean parsed = false;

		try {
			JSONObject json = new JSONObject(content);
			nick = JsonUtil.optString(json, "nick");
			avatar = AvatarUrls.fromJsonObject(json, "avatar");
			params = json.optJSONObject("params");
			parsed = true;
		} catch (Exception e) {
		}

		return parsed;
	}

	public final void loadMessage(Cursor cursor) {
		if (null != cursor) {
			String id = CursorReader.getString(cursor, "message_id",
					null, false);
			// Only ids that start with "Notice-", as toMessage writes them, are kept, with that
			// prefix removed; any other id leaves messageId null.
			messageId = ((null == id) || (id.indexOf("Notice-") != 0)) ? null
					: id.replace("Notice-", "");
			userId = ConversationKey.normalize(CursorReader.getString(cursor,
					"user_id", null, false));

			String value = CursorReader.getString(cursor, "content_type",
					null, false);
			if (null != value) {
				// content_type is stored as text; a non-numeric value makes Integer.valueOf throw
				// NumberFormatException out of this method.
				type = Integer.valueOf(value);
			}

			value = CursorReader.getString(cursor, "content", null, false);
			if (null != value) {
				parseContent(value);
			}
			timestamp = CursorReader.getLongOrMin(cursor, "timestamp");
		}
	}

	public final boolean setMatchBy(Integer matchBy) {
		boolean succeed = putParam("match_by", matchBy);
		if (succeed) {
			this.matchBy = matchBy;
		}
		return succeed;
	}

	public final int getMatchBy() {
		return (null != matchBy) ? matchBy : (null != params) ? params.optInt(
				"match_by", 0) : 0;
	}

	public final boolean setRequestId(String requestId) {
		boolean succeed = putParam("request_id", requestId);
		if (succeed) {
			this.requestId = requestId;
		}
		return succeed;
	}

	/**
	 * When params exists but has no request_id key, org.json's optString returns an empty string,
	 * not null; the social name, message, area and permission id getters behave the same way.
	 */
	public final String getRequestId() {
		return (null != requestId) ? requestId
				: (null != params) ? params.optString("request_id") : null;
	}

	public final boolean setTimeEnd(Long time) {
		boolean succeed = putParam("time_end", time);
		if (succeed) {
			this.timeEnd = time;
		}
		return succeed;
	}

	/**
	 * Long.MIN_VALUE is returned when neither the cache nor params holds time_end; getTimeStart
	 * uses the same fallback.
	 */
	public final long getTimeEnd() {
		return (null != timeEnd) ? timeEnd : (null != params) ? params.optLong(
				"time_end", Long.MIN_VALUE) : Long.MIN_VALUE;
	}

	public final boolean setTimeStart(Long time) {
		boolean succeed = putParam("time_start", time);
		if (succeed) {
			this.timeStart = time;
		}
		return succeed;
	}

	public final long getTimeStart() {
		return (null != timeStart) ? timeStart
				: (null != params) ? params.optLong("time_start",
						Long.MIN_VALUE) : Long.MIN_VALUE;
	}

	public final boolean setSocialName(String name) {
		boolean succeed = putParam("social_name", name);
		if (succeed) {
			this.socialName = name;
		}
		return succeed;
	}

	public final String getSocialName() {
		return (null != socialName) ? socialName : (null != params) ? params
				.optString("social_name") : null;
	}

	public final boolean setMessage(String message) {
		boolean succeed = putParam("message", message);
		if (succeed) {
			this.message = message;
		}
		return succeed;
	}

	public final String getMessage() {
		return (null != message) ? message : (null != params) ? params
				.optString("message") : null;
	}

	public final String getArea() {
		return (null != area) ? area : (null != params) ? params
				.optString("area") : null;
	}

	/**
	 * Keeps only the low 8 bits; for example, type 0x10002 gives sub type 2.
	 */
	public final int getSubType() {
		return (type & 0xff);
	}

	public final boolean setAction(Integer action) {
		boolean succeed = putParam("action", action);
		if (succeed) {
			this.action = action;
		}
		return succeed;
	}

	public final int getAction() {
		return (null != action) ? action : (null != params) ? params.optInt(
				"action", Integer.MIN_VALUE) : Integer.MIN_VALUE;
	}

	public final boolean setPermissionId(String permissionId) {
		boolean succeed = putParam("permission_id", permissionId);
		if (succeed) {
			this.permissionId = permissionId;
		}
		return succeed;
	}

	public final String getPermissionId() {
		return (null != permissionId) ? permissionId
				: (null != params) ? params.optString("permission_id") : null;
	}

	public final boolean setSendStatus(int sendStatus) {
		boolean succeed = putParam("sendStatus", Integer.valueOf(sendStatus));
		if (succeed) {
			this.sendStatus = sendStatus;
		}
		return succeed;
	}

	/**
	 * 0 doubles as "unset": while the cached value is 0, each call re-reads sendStatus from
	 * params, so a stored 0 cannot be told apart from a missing one.
	 */
	public final int getSendStatus() {
		if (sendStatus == 0) {
			this.sendStatus = (null != params) ? params.optInt("sendStatus") : 0;
		}
		return sendStatus;
	}

	/**
	 * NaN is returned when no latitude is available; callers must test with Double.isNaN, because
	 * NaN never compares equal.
	 */
	public final double getLatitude() {
		Log.i("", "getParamLatitude: " + params);
		return (null != latitude) ? latitude : (null != params) ? params
				.optDouble("latitude", Double.NaN) : Double.NaN;
	}

	public final double getLongitude() {
		return (null != longitude) ? longitude : (null != params) ? params
				.optDouble("longitude", Double.NaN) : Double.NaN;
	}

	public final boolean isSendByMe() {
		return (null != sendByMe) ? sendByMe : (null != params) ? params
				.optBoolean("sendByMe", false) : false;
	}

	/**
	 * Reads a notice row directly: unlike loadMessage, the id is taken as it is, and nick, avatar
	 * and params come from separate columns instead of one content JSON.
	 */
	public final void loadNotice(Cursor cursor) {
		messageId = CursorReader.getString(cursor, "notice_id", null, false);
		type = CursorReader.getInt(cursor, "type", Integer.MIN_VALUE);
		timestamp = CursorReader.getLongOrMin(cursor, "timestamp");
		userId = ConversationKey.normalize(CursorReader.getString(cursor,
				"user_id", null, false));
		nick = CursorReader.getString(cursor, "nick", null, false);
		avatar = AvatarUrls.fromCursor(cursor, "avatar");
		params = CursorReader.getJsonObject(cursor, "params");
	}

	/**
	 * Packs this notice as a Message2 that loadMessage can read back: the "Notice-" prefix is
	 * added to the id, type is stored as a string, and nick, the unresolved avatar and params are
	 * nested in the content JSON. If packing fails, the error is logged and content is not
	 * assigned.
	 */
	public final Message2 toMessage() {
		Message2 msg = new Message2();
		msg.messageId = "Notice-" + messageId;
		msg.groupId = "";
		msg.userId = userId;
		msg.contentType = String.valueOf(type);

		try {
			JSONObject content = new JSONObject();
			JsonUtil.putString(content, "nick", nick);
			if (null != avatar) {
				content.put("avatar", avatar.toJsonObject());
			}

			JsonUtil.putJsonObject(content, "params", params);

			msg.content = content.toString();
		} catch (Exception e) {
			Logger.logExceptionWithTag(e,
					("Fail to pack notice as message:" + messageId));
		}

		msg.timestamp = timestamp;
		msg.sentByMe = false;
		msg.isNotice = true;
		// message status used for notices
		msg.messageStatus = 6;
		return msg;
	}

	@Override
	public final String toString() {
		int mtype = (type >>> 16);
		return ("Notice: " + " nid " + messageId + " type(" + mtype + ","
				+ getSubType() + ")" + " uid " + userId + " nick " + nick + " params " + params);
	}
}
