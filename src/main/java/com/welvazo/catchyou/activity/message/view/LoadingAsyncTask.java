/*
 * Fetches a batch of messages from the chat list's loading listener on a background thread, then
 * prepends them to the adapter on the UI thread. onPreExecute records the adapter count and
 * onPostExecute compares it with the count after the prepend. An empty, null or non-growing batch
 * ends loading through onNoMoreData. Otherwise the scroll is moved so the row that was on screen
 * keeps its place.
 */
package com.welvazo.catchyou.activity.message.view;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.util.List;

final class LoadingAsyncTask extends AsyncTask {
    List items;
    final ChatListView listView;
    private int countBeforeLoad;
    private int countAfterLoad;
    private int addedCount;

    LoadingAsyncTask(final ChatListView chatlistview) {
        super();
        countBeforeLoad = 0;
        countAfterLoad = 0;
        addedCount = 0;
        this.listView = chatlistview;
    }

    @Override
    protected Object doInBackground(final Object aobj[]) {
        if (listView.loadingListener != null) {
            items = listView.loadingListener.getMessages();
            if (items == null) {
                Log.v("LoadingAsyncTask", "doInBackground: load null");
            } else {
                Log.v("LoadingAsyncTask", (new StringBuilder()).append("doInBackground: load ").append(items.size()).toString());
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(final Object obj) {
        if (items != null && items.size() > 0) {
            listView.messageAdapter.prependMessages(items);
            countAfterLoad = listView.messageAdapter.getCount();
            addedCount = countAfterLoad - countBeforeLoad;
            if (addedCount <= 0) {
                listView.onNoMoreData();
            } else {
                Log.v("LoadingAsyncTask", "adjustPosition");
                listView.logVisiblePositions();
                // The anchor is the first message row when the header is still in view, otherwise
                // the first visible child. For example, with one header, first visible position 0
                // and 20 added messages, child 1 is the anchor and the selection goes to 1 + 20 =
                // 21 at its old top offset.
                int i = listView.getHeaderViewsCount();
                final int j = listView.getFirstVisiblePosition();
                View view;
                if (j < i) {
                    view = listView.getChildAt(i);
                } else {
                    view = listView.getChildAt(0);
                    i = j;
                }
                // With no child at the anchor index, there is nothing to keep in place, so the
                // list jumps to the bottom.
                if (view == null) {
                    Log.v("LoadingAsyncTask", "adjustPosition: scroll to bottom");
                    listView.messageAdapter.notifyDataSetChanged();
                    listView.scrollToBottom();
                } else {
                    final int fPos = i + addedCount;
                    listView.messageAdapter.notifyDataSetChanged();
                    Log.v("LoadingAsyncTask", "adjustPosition: remain last");
                    listView.setSelectionFromTop(fPos, view.getTop());
                }
                listView.resetLoadingTask();
            }
        } else {
            listView.onNoMoreData();
        }
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before the background load, so the count taken here excludes the
        // new batch.
        countBeforeLoad = listView.messageAdapter.getCount();
    }
}
