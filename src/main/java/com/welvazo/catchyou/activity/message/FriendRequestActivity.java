/*
 * Lists friend-request notices read from ChatDao and refreshes them through the pull-to-refresh
 * list when the layout supplies one. It clears the unread count for notificationType on every
 * pause and resume.
 */
package com.welvazo.catchyou.activity.message;

import android.os.Bundle;
import android.widget.ListView;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.base.NaviBarActivity;
import com.welvazo.catchyou.dao.ChatDao;
import com.welvazo.catchyou.util.UnreadManager;
import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.uisdk.view.freshandfooter.PullFreshListView;

import java.util.ArrayList;

public class FriendRequestActivity extends NaviBarActivity {
	final int firstRequestCode = 0x10001;
	final int secondRequestCode = 0x10002;
	final int thirdRequestCode = 0x10003;
	
	ListView listView = null;
	FriendRequestAdapter requestAdapter = null;
	int notificationType = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_template);
		setTitle("好友申请");
		setBackNavigation();
		
		listView = (ListView)findViewById(R.id.listView);
		
		requestAdapter = new FriendRequestAdapter(this, this);
		listView.setAdapter(requestAdapter);
		listView.setOnItemClickListener(new FriendRequestItemClickListener(this));
		
		loadRequests();
		
		// Only a PullFreshListView gets the refresh listener and an immediate refresh. A plain
		// ListView keeps just the database rows loaded above.
		if (listView instanceof PullFreshListView) {
			((PullFreshListView) listView).setRefreshListener(new FriendRequestRefreshListener(this));
			((PullFreshListView) listView).refresh();
		}
	}
	
	final void loadRequests() {
		// The third argument, 1, matches notificationType. The adapter's items are replaced
		// outright and then redrawn.
		ArrayList notices = ChatDao.getNotices(Long.MAX_VALUE, 30, 1);
		requestAdapter.items = notices;
		requestAdapter.notifyDataSetChanged();
	}

	@Override
	protected final boolean allowSlideRight() {
		ActivityNavigator.finishWithTransition(this);
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The count is cleared on both pause and resume, so it is reset when the user enters the
		// screen and again when they leave.
		UnreadManager.clearConversationUnread(notificationType);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UnreadManager.clearConversationUnread(notificationType);
	}
	
	
}
