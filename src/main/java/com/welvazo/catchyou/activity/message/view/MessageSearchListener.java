/*
 * Connects a search view's callbacks to the message list. A submitted query replaces the list with
 * the matching conversations. A reset reloads the 30 most recent conversations. Collapsing or
 * completing passes null data and a null query to updateAdapter, and expanding only logs.
 */
package com.welvazo.catchyou.activity.message.view;

import android.util.Log;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.dao.ChatDao;
import com.welvazo.sdk.util.Logger;
import com.welvazo.sdk.util.ToastUtils;
import com.welvazo.uisdk.view.SearchViewCallback;

import java.util.ArrayList;

final class MessageSearchListener implements SearchViewCallback {
    final MessageListView listView;

    MessageSearchListener(final MessageListView messagelistview) {
        super();
        this.listView = messagelistview;
    }

    @Override
    public void onReset() {
        Log.v("MessageListView", "OnUnFocusModeAfterAnimation");
        listView.updateAdapter(ChatDao.getRecentConversations(30), null);
    }

    @Override
    public Object submitSearch(final String s, final boolean dynamic) {
        Log.v("MessageListView", "onSearch");
        final String searchLog = "Onsearch:" + s;
        Logger.getLogger();
        final ArrayList list = ChatDao.searchConversations(s);
        listView.updateAdapter(list, s);
        // The no-result toast shows only for dynamic searches that come back null or empty. The
        // method returns null in every case.
        if (dynamic && (list == null || list.size() == 0)) {
            ToastUtils.showFormattedToast(R.string.message_search_no_result, new Object[] {
                    s
            });
        }
        return null;
    }

    @Override
    public void onCollapsed() {
        Log.v("MessageListView", "OnUnFocusMode");
        listView.updateAdapter(null, null);
    }

    @Override
    public void onComplete() {
        Log.v("MessageListView", "OnFocusMode");
        listView.updateAdapter(null, null);
    }

    @Override
    public void onExpanded() {
        Log.v("MessageListView", "OnFocusModeAfterAnimation");
    }
}
