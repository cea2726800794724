package com.welvazo.catchyou.util;

import android.content.ContentValues;

import com.welvazo.catchyou.dao.DbBase;
import com.welvazo.catchyou.dao.SettingDao;
import com.welvazo.catchyou.model.ConversationKey;
import com.welvazo.sdk.db.ExternalDatabase;

import java.util.Calendar;

/**
 * 未读数清零与夜间免打扰时段。
 */
public final class UnreadManager {

	/** 夜间免打扰：23:00开始，8:00结束(小时) */
	public static final int QUIET_START_HOUR = 23;
	public static final int QUIET_END_HOUR = 8;

	private UnreadManager() {
	}

	/**
	 * 把与某人的单聊会话的未读数清零，取消他的消息通知并广播未读数变化。
	 */
	public static boolean clearUserUnread(String userId) {
		boolean result = false;
		ExternalDatabase db = DbBase.openDb();
		if (db.openWritable()) {
			ContentValues values = new ContentValues(1);
			values.put("unread", 0);
			result = db.update("conversation", values,
					"group_id=? AND user_id=? AND notice_main_type < 0",
					new String[] { ConversationKey.toKey(null), ConversationKey.toKey(userId) }) >= 0;
			db.close();
		}
		Notifier.notifyUser(userId);
		AppBroadcasts.sendUnreadCount(null, userId);
		return result;
	}

	/**
	 * 把某类通知(notice_main_type)会话的未读数清零，取消这类通知并广播。
	 */
	public static boolean clearConversationUnread(int noticeMainType) {
		boolean result = false;
		ExternalDatabase db = DbBase.openDb();
		if (db.openWritable()) {
			ContentValues values = new ContentValues(1);
			values.put("unread", 0);
			result = db.update("conversation", values, "notice_main_type=?",
					new String[] { String.valueOf(noticeMainType) }) >= 0;
			db.close();
		}
		Notifier.cancelByType(noticeMainType);
		AppBroadcasts.sendNoticeMainTypeUnread(noticeMainType);
		return result;
	}

	/**
	 * 没有未读时，收起未读汇总与各类通知的提醒。
	 */
	public static void resetNotices() {
		Notifier.clearUnread();
		Notifier.cancelByType(1);
		Notifier.cancelByType(3);
		Notifier.cancelByType(4);
		Notifier.cancelByType(5);
	}

	/**
	 * 打开或关闭夜间免打扰(23:00-8:00)，返回保存是否成功。
	 */
	public static boolean getQuietHoursConfig(boolean enabled) {
		if (enabled) {
			return SettingDao.setNoticeDisableTime(QUIET_START_HOUR, QUIET_END_HOUR);
		}
		return SettingDao.setNoticeDisableTime(-1, -1);
	}

	/** 是否设置了夜间免打扰 */
	public static boolean isQuietHoursConfigured() {
		int start = SettingDao.getNoticeDisableStartTime(-1);
		int end = SettingDao.getNoticeDisableEndTime(-1);
		return start >= 0 && end >= 0 && start != end;
	}

	/**
	 * 当前是否可以响铃/振动：没有设置免打扰，或当前时间不在免打扰时段内。
	 */
	public static boolean isActiveTime() {
		return isActiveTime(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
	}

	static boolean isActiveTime(int hour) {
		if (!isQuietHoursConfigured()) {
			return true;
		}
		int start = SettingDao.getNoticeDisableStartTime(-1);
		int end = SettingDao.getNoticeDisableEndTime(-1);
		boolean quiet;
		if (start < end) {
			quiet = hour >= start && hour < end;
		} else {
			// 跨午夜，如23点到8点
			quiet = hour >= start || hour < end;
		}
		return !quiet;
	}
}
