package com.welvazo.catchyou.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvazo.sdk.ContextHolder;
import com.welvazo.sdk.callback.Condition;
import com.welvazo.sdk.util.BroadcastTool;

/**
 * 应用内广播：好友关系变化、位置更新、未读数、标签点击、异地登录。
 */
public final class AppBroadcasts {

	public static final String ACTION_FRIEND_RELATION_CHANGED = "com.welvazo.catchyou.action.FRIEND_RELATION_CHANGED";
	public static final String ACTION_LOCATION_UPDATED = "com.welvazo.catchyou.action.LOCATION_UPDATED";
	public static final String ACTION_UNREAD_COUNT = "com.welvazo.catchyou.action.UNREAD_COUNT";
	public static final String ACTION_TAB_CLICK = "com.welvazo.catchyou.action.TAB_CLICK";
	public static final String ACTION_LOGINED_ON_OTHER_PLACE = "com.welvazo.catchyou.action.LOGINED_ON_OTHER_PLACE";

	public static final String EXTRA_FLAG = "flag";
	public static final String EXTRA_USER_ID = "user_id";
	public static final String EXTRA_GROUP_ID = "group_id";
	public static final String EXTRA_FROM_SERVER = "from_server";
	public static final String EXTRA_NOTICE_MAIN_TYPE = "notice_main_type";
	public static final String EXTRA_TAB_ID = "tab_id";

	private AppBroadcasts() {
	}

	private static boolean send(Intent intent) {
		Context context = ContextHolder.appContext;
		if (context == null) {
			return false;
		}
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
		return true;
	}

	// ---- friends ----

	public static boolean registerFriendChange(BroadcastReceiver receiver) {
		return BroadcastTool.registerReceiver(ACTION_FRIEND_RELATION_CHANGED, receiver);
	}

	public static boolean registerFriendRelationChanged(BroadcastReceiver receiver) {
		return BroadcastTool.registerReceiver(ACTION_FRIEND_RELATION_CHANGED, receiver);
	}

	public static boolean unregisterFriendRelationChanged(BroadcastReceiver receiver) {
		return BroadcastTool.unregisterReceiver(receiver);
	}

	/** 本地操作引起的关系变化 */
	public static boolean sendFriendRelationChanged(int flag, String userId) {
		return sendFriendRelationChangedWithFlag(flag, userId, false);
	}

	/**
	 * @param fromServer 变化是否来自服务器(推送或重新拉取)
	 */
	public static boolean sendFriendRelationChangedWithFlag(int flag, String userId, boolean fromServer) {
		Intent intent = new Intent(ACTION_FRIEND_RELATION_CHANGED);
		intent.putExtra(EXTRA_FLAG, flag);
		intent.putExtra(EXTRA_USER_ID, userId);
		intent.putExtra(EXTRA_FROM_SERVER, fromServer);
		return send(intent);
	}

	// ---- location ----

	public static boolean registerLocationUpdated(BroadcastReceiver receiver) {
		return BroadcastTool.registerReceiver(ACTION_LOCATION_UPDATED, receiver);
	}

	public static boolean sendLocationUpdated() {
		return send(new Intent(ACTION_LOCATION_UPDATED));
	}

	// ---- unread ----

	public static boolean registerUnreadCount(BroadcastReceiver receiver) {
		return BroadcastTool.registerReceiver(ACTION_UNREAD_COUNT, receiver);
	}

	/** 消息列表：新消息或未读数变化时刷新 */
	public static boolean registerMessageReceiver(BroadcastReceiver receiver) {
		return BroadcastTool.registerReceiver(ACTION_UNREAD_COUNT, receiver);
	}

	/** 某个会话(群组或单聊)的未读数变化；两者都为null表示多个会话 */
	public static boolean sendUnreadCount(String groupId, String userId) {
		Intent intent = new Intent(ACTION_UNREAD_COUNT);
		intent.putExtra(EXTRA_GROUP_ID, groupId);
		intent.putExtra(EXTRA_USER_ID, userId);
		return send(intent);
	}

	/** 某类通知的未读数变化 */
	public static boolean sendNoticeMainTypeUnread(int noticeMainType) {
		Intent intent = new Intent(ACTION_UNREAD_COUNT);
		intent.putExtra(EXTRA_NOTICE_MAIN_TYPE, noticeMainType);
		return send(intent);
	}

	// ---- tabs ----

	/**
	 * 注册对某个标签再次点击的监听，返回的receiver用unregister释放。
	 */
	public static BroadcastReceiver registerTabClick(int tabId, Condition callback) {
		BroadcastReceiver receiver = new TabClickReceiver(tabId, callback);
		BroadcastTool.registerReceiver(ACTION_TAB_CLICK, receiver);
		return receiver;
	}

	public static boolean sendTabId(int tabId) {
		Intent intent = new Intent(ACTION_TAB_CLICK);
		intent.putExtra(EXTRA_TAB_ID, tabId);
		return send(intent);
	}

	// ---- session ----

	public static boolean registerLoginedOnOtherPlace(BroadcastReceiver receiver) {
		return BroadcastTool.registerReceiver(ACTION_LOGINED_ON_OTHER_PLACE, receiver);
	}

	public static boolean sendLoginedOnOtherPlace() {
		return send(new Intent(ACTION_LOGINED_ON_OTHER_PLACE));
	}

	// ---- release ----

	public static boolean unregister(BroadcastReceiver receiver) {
		return receiver != null && BroadcastTool.unregisterReceiver(receiver);
	}

	public static boolean unregisterReceiver(BroadcastReceiver receiver) {
		return unregister(receiver);
	}

	static final class TabClickReceiver extends BroadcastReceiver {
		final int tabId;
		final Condition callback;

		TabClickReceiver(int tabId, Condition callback) {
			this.tabId = tabId;
			this.callback = callback;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getIntExtra(EXTRA_TAB_ID, -1) == tabId && callback != null) {
				callback.check();
			}
		}
	}
}
