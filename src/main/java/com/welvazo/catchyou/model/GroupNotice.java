/*
 * Models a grouped notice entry: a group or user key, a main notice type, display text, an unread
 * count and a timestamp in seconds. It can be built from a Notice, stored through toContentValues
 * and restored with readFromCursor, both of which pass ids through ConversationKey. The user is
 * loaded lazily from UserDao. noticeMainType decides whether the entry is a main-type notice or a
 * private or group message.
 */
package com.welvazo.catchyou.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.sdk.database.ContentValuesUtil;
import com.welvazo.sdk.database.CursorReader;
import com.welvazo.sdk.util.TimeUtils;

public final class GroupNotice {
	public String groupId = null;
	public String userId = null;
	/**
	 * -1 and Integer.MIN_VALUE mark noticeMainType and unread as unset; readFromCursor falls back
	 * to the same values.
	 */
	public int noticeMainType = -1;
	public String show = null;
	public int unread = Integer.MIN_VALUE;
	public long timestamp = TimeUtils.getCurrentSeconds();
	
	User user = null;

	public GroupNotice() {
		// default value is null
	}

	public GroupNotice(int noticeMainType, String show, int unread) {
		this.noticeMainType = noticeMainType;
		this.show = show;
		this.unread = unread;
		this.timestamp = TimeUtils.getCurrentSeconds();
	}

	public GroupNotice(Notice notice) {
		this.userId = notice.userId;
		// The main type is the upper 16 bits of the notice type, shifted unsigned; e.g. type
		// 0x00030005 gives 3.
		this.noticeMainType = notice.type >>> 16;

		if (notice != null) {
			this.show = notice.getText();
		}

		this.timestamp = notice.timestamp;
	}

    public final ContentValues toContentValues() {
		ContentValues cv = new ContentValues(6);
		ContentValuesUtil.putStringIfNotNull(cv, "group_id", ConversationKey.toKey(groupId));
		ContentValuesUtil.putStringIfNotNull(cv, "user_id", ConversationKey.toKey(userId));
		ContentValuesUtil.putIntIfValid(cv, "notice_main_type", noticeMainType);
		ContentValuesUtil.putStringIfNotNull(cv, "show", show);
		ContentValuesUtil.putIntIfValid(cv, "unread", unread);
		ContentValuesUtil.putLongIfValid(cv, "timestamp", timestamp);
		return cv;
	}

	public final void readFromCursor(Cursor c) {
		groupId = ConversationKey.fromKey(CursorReader.getString(c, "group_id", null, false));
		userId = ConversationKey.fromKey(CursorReader.getString(c, "user_id", null, false));
		noticeMainType = CursorReader.getInt(c, "notice_main_type", -1);
		show = CursorReader.getString(c, "show", null, false);
		unread = CursorReader.getInt(c, "unread", Integer.MIN_VALUE);
		timestamp = CursorReader.getLongOrMin(c, "timestamp");
	}
	
	public final User getUser() {
		if (userId == null) {
			return null;
		}
		// Only a non-null lookup is cached; if UserDao returns null, the next call queries again.
		if (user == null) {
			user = UserDao.getUser(userId);
		}
		return user;
	}
	
	public final boolean isMainType() {
		return noticeMainType > 0;
	}

	public final boolean isPrivateMessage() {
		// Entries with a positive main type are neither private nor group messages; for the rest,
		// ConversationKey.isPrivateKey on groupId picks the kind.
		return !isMainType() && ConversationKey.isPrivateKey(groupId);
	}

	public final boolean isGroupMessage() {
		return !isMainType() && !ConversationKey.isPrivateKey(groupId);
	}
}
