/*
 * Shows system notices in a list. onCreate binds a SystemNoticeAdapter, fills it from ChatDao, and
 * when the list view is a PullFreshListView attaches a SystemNoticeRefresher and starts a refresh.
 * UnreadManager.clearConversationUnread is called with the pageSize field, 5, on both resume and
 * pause.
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

public class SystemNoticeActivity extends NaviBarActivity {

    ListView noticeListView = null;
    SystemNoticeAdapter noticeAdapter = null;
    int pageSize = 5;

    @Override
    protected final boolean allowSlideRight() {
        // Sliding right finishes the screen with its transition, then returns true.
        ActivityNavigator.finishWithTransition(SystemNoticeActivity.this);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_template);
        setTitle("\u6349\u53cb\u52a9\u624b");
        setBackNavigation();

        noticeListView = (ListView) findViewById(R.id.listView);
        // The activity is passed twice, as the context and as the owner the adapter works with.
        noticeAdapter = new SystemNoticeAdapter(this, this);
        noticeListView.setAdapter(noticeAdapter);
        // Loaded before the refresher is attached, so the list shows stored notices before any
        // refresh.
        loadNotices();

        Object localListView = noticeListView;
        // The layout's list view may be a plain ListView; only the pull-refresh subtype gets the
        // refresher and the initial refresh.
        if (localListView instanceof PullFreshListView) {
            PullFreshListView freshListView = ((PullFreshListView) localListView);
            freshListView.setRefreshListener(new SystemNoticeRefresher(this));
            freshListView.refresh();
        }
    }

    final void loadNotices() {
        long offset = Long.MAX_VALUE;
        int serverFilter = 30;
        // Passes Long.MAX_VALUE, 30 and 5 to getNotices; the returned list replaces the adapter's
        // items and the list is then redrawn.
        ArrayList notices = ChatDao.getNotices(offset, serverFilter, 5);
        noticeAdapter.items = notices;
        noticeAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UnreadManager.clearConversationUnread(pageSize);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UnreadManager.clearConversationUnread(pageSize);
    }
}
