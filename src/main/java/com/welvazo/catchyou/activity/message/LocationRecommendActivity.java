/*
 * Shows type 3 recommendation notices from ChatDao and clears the unread count for recommendType
 * on pause and resume. Rows are not loaded in onCreate. loadRecommendations runs from onResume,
 * which follows onCreate, so every return to the screen re-reads the database.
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

public class LocationRecommendActivity extends NaviBarActivity {
	ListView listView = null;
	private LocationRecommendAdapter recommendAdapter = null;
	int recommendType = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_notice_template);
		setTitle(R.string.location_recommend);
		
		setBackNavigation();
		
		listView = (ListView)findViewById(R.id.listView);
		recommendAdapter = new LocationRecommendAdapter(this, this);
		listView.setAdapter(recommendAdapter);
		// Pull-to-refresh is wired and triggered only when the list is a PullFreshListView.
		if (listView instanceof PullFreshListView) {
			((PullFreshListView) listView).setRefreshListener(new LocationRecommendRefresher(this));
			((PullFreshListView) listView).refresh();
		}
		
	}
	
	final void loadRecommendations() {
		// The third argument, 3, matches recommendType. The items are replaced and redrawn.
		ArrayList notices = ChatDao.getNotices(Long.MAX_VALUE, 30, 3);
		recommendAdapter.items = notices;
		recommendAdapter.notifyDataSetChanged();
	}

	@Override
	protected final boolean allowSlideRight() {
		ActivityNavigator.finishWithTransition(this);
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		UnreadManager.clearConversationUnread(recommendType);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// update most recent recommendations from database.
		loadRecommendations();
		UnreadManager.clearConversationUnread(recommendType);
	}
	
	
}
