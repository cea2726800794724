/*
 * Lists type 4 notices from ChatDao on the shared notice layout, with pull-to-refresh when the
 * list supports it. It resets the unread count for noticeType on each pause and resume.
 */
package com.welvazo.catchyou.activity.message;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.base.NaviBarActivity;
import com.welvazo.catchyou.dao.ChatDao;
import com.welvazo.catchyou.util.UnreadManager;
import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.uisdk.view.freshandfooter.PullFreshListView;

import java.util.List;

public class LocationNoticeActivity extends NaviBarActivity{
	ListView listView = null;
	LocationNoticeAdapter noticeAdapter = null;
	int noticeType = 4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_notice_template);
		setTitle(R.string.nearby_remind);
		
		setBackNavigation();
		
		listView = (ListView)findViewById(R.id.listView);
		
		noticeAdapter = new LocationNoticeAdapter(this, this);
		listView.setAdapter(noticeAdapter);
		loadNotices();
		
		// The refresh hook and the immediate refresh apply only when the layout's list is a
		// PullFreshListView.
		if (listView instanceof PullFreshListView) {
			((PullFreshListView) listView).setRefreshListener(new LocationNoticeRefresher(this));
			((PullFreshListView) listView).refresh();
		}
	}

	final void loadNotices() {
		// Fetched with Long.MAX_VALUE, 30 and type 4, the same value as noticeType. The size, or
		// null, is logged, and the list goes to the adapter as is, even when it is null.
		List notices = ChatDao.getNotices(Long.MAX_VALUE, 30, 4);
		if (notices != null) 
			Log.i("LocationNoticeActivity", "loadDataFromDB: "+notices.size());
		else
			Log.i("LocationNoticeActivity", "loadDataFromDB: null");
		noticeAdapter.items = notices;
		noticeAdapter.notifyDataSetChanged();
	}

	@Override
	protected final boolean allowSlideRight() {
		// Sliding right finishes the screen with a transition and reports the gesture as handled.
		ActivityNavigator.finishWithTransition(this);
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		UnreadManager.clearConversationUnread(noticeType);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UnreadManager.clearConversationUnread(noticeType);
	}
	
}
