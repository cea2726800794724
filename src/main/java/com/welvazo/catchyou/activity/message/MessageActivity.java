/*
 * Shows recent conversations from ChatDao and keeps them current. A local message receiver, a
 * tab-click receiver and an IM connection observer are registered in onCreate and removed in
 * onDestroy. refreshMessages reloads the database rows, connects the socket and asks the server
 * for unread counts. onResume titles the screen from the connection state and reloads the list
 * when the account differs from the one recorded at the last pause.
 */
package com.welvazo.catchyou.activity.message;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.base.NaviBarActivity;
import com.welvazo.catchyou.activity.message.view.MessageListView;
import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.catchyou.notice.parser.TimestampRequest;
import com.welvazo.catchyou.connect.SocketConnector;
import com.welvazo.catchyou.connect.SocketManagerProvider;
import com.welvazo.catchyou.dao.ChatDao;
import com.welvazo.catchyou.util.AppBroadcasts;
import com.welvazo.sdk.callback.TriFilter;
import com.welvazo.sdk.socket.IMConnection;
import com.welvazo.sdk.socket.ImClientListener;
import com.welvazo.sdk.util.ActivityTracker;
import com.welvazo.sdk.util.DelayedCallback;
import com.welvazo.sdk.util.Logger;

import java.util.ArrayList;

/**
 * 消息界面，近期会话
 */
public class MessageActivity extends NaviBarActivity {
	MessageListView messageListView = null;
	BroadcastReceiver pushReceiver = null;
	String lastAccount = null;
	ImClientListener connectionListener = new MessageConnectionListener(this);
	
	void setTitleText(String titleText) {
		if (titleText == null) {
			setTitle(R.string.title_message);
		} else {
			setTitle(titleText);
		}
	}

	final  void loadMessages() {
		Log.i("MessageActivity", "getData: get data from DB");
		// Passes 100 to getRecentConversations and hands the result straight to the list view.
		ArrayList messages = ChatDao.getRecentConversations(100);
		messageListView.showResults(messages);
	}

	void refreshMessages() {
		// refreshTimer.lastCallTime is stamped with the current time before the reload, socket
		// connect and unread-count request start.
		refreshTimer.lastCallTime = System.currentTimeMillis();
		Logger.logDelayMarker();
		loadMessages();
		SocketManagerProvider.initSocketManager();
		SocketConnector.connect(this);
		ApiClient.getUnreadMessageCount(new TimestampRequest(), new MessageLoadCallback(this));
	}

	BroadcastReceiver localReceiver = new MessageReceiver(this);
	TriFilter dataCallback = new MessageUpdateListener(this);
	/**
	 * refreshTimer wraps dataCallback, so it has to stay declared after it, because field
	 * initializers run from top to bottom.
	 */
	DelayedCallback refreshTimer = new DelayedCallback(dataCallback);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v("MessageActivity", "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		setTitle(R.string.title_message);
		setNaviBarButton(R.drawable.icon_edit, new MessageFriendClickListener(this));

		messageListView = (MessageListView) findViewById(R.id.messageListView);
		messageListView.attachActivity(this);
		messageListView.setRefreshListener(new MessageRefreshListener(this));
		
		View vgNavibar = findViewById(R.id.viewGroupNaviBar);
		float navibarHeight = getResources().getDimension(R.dimen.activity_navi_bar_height);
		messageListView.setSearchHeaderOffset(vgNavibar, navibarHeight);
		
		// init messages
		loadMessages();
		// register updater.
		AppBroadcasts.registerMessageReceiver(localReceiver);
		pushReceiver = AppBroadcasts.registerTabClick(1, new MessageEventListener(this));
		// listen to connection status changes
		IMConnection imConnection = SocketManagerProvider.initSocketManager();
		if (imConnection != null) {
			imConnection.addObserver(connectionListener);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppBroadcasts.unregister(localReceiver);
		AppBroadcasts.unregister(pushReceiver);
		
		// dismiss connection status listener.
		IMConnection imConnection = SocketManagerProvider.initSocketManager();
		if (imConnection != null) {
			imConnection.removeObserver(connectionListener);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		messageListView.refreshSearchView();
		lastAccount = AccountManager.getUserId();
	}

	@Override
	protected void onResume() {
		// isBackgroundExpired is sampled before super.onResume(). Only when it is true is the
		// unread count requested, and with a null callback, so no result is handled here.
		boolean fromOtherApp = ActivityTracker.isBackgroundExpired();
		super.onResume();
		// notify new timestamp.
		if (fromOtherApp) {
			StringBuilder builder = new StringBuilder();
			builder.append("OnResume: ");
			builder.append("fromOtherApp:");
			builder.append(fromOtherApp);
			Logger.logDelayMarker();
			
			ApiClient.getUnreadMessageCount(new TimestampRequest(), null);
		}

		// check connectivity.
		IMConnection socketManager = SocketManagerProvider.initSocketManager();
		// No connection, or a connection that is neither connected nor restarting, gets the
		// not-connected title. Connected but not logged in gets the not-logged-in title, and
		// restarting gets the connecting title. Connected and logged in gets the default title
		// through setTitleText(null).
		if (socketManager == null) {
			setTitleText("消息（未连接）");
		} else if (socketManager.isConnected()) {
			if (socketManager.isLoggedIn()) {
				setTitleText(null);
			} else {
				setTitleText("消息（未登录）");
			}
		} else {
			if (socketManager.isRestarting()) {
				setTitleText("消息（连接中）");
			} else {
				setTitleText("消息（未连接）");
			}
		}

		// lastAccount is null until the first onPause, so the first resume after onCreate loads
		// the list again. Later resumes reload only when AccountManager reports a different user
		// id, and the list is first cleared with null.
		if (lastAccount == null || !lastAccount.equals(AccountManager.getUserId())) {
			// dismiss last cache.
			messageListView.showResults((ArrayList) null);
			// load cache.
			loadMessages();
		}
	}
}
