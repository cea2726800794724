/*
 * Receives the server's tag list for TagListActivity. A reply with a list replaces the screen's
 * tagList, and also the adapter's items when the list is non-empty. A null reply or a null list
 * leaves the screen as it was. When the reload flag is set, the refresh indicator is stopped with
 * true on success and false on failure.
 */
package com.welvazo.catchyou.activity.tag;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.api.tag.TagListTask;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;
import com.welvazo.sdk.util.Logger;

// Referenced classes of package com.welvazo.catchyou.activity.tag:
//            TagListActivity

final class TagListLoadCallback extends ApiCallback {

    final TagListActivity activity;
    /**
     * True for loads started by a pull refresh; false for the initial load from onCreate.
     */
    private final boolean reloadOnResult;

    TagListLoadCallback(TagListActivity taglistactivity, boolean flag) {
        activity = taglistactivity;
        reloadOnResult = flag;
    }

    @Override
    public final void onApiError(SdkException sdkexception) {
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_tag_list, sdkexception);
        if (reloadOnResult) {
            activity.listView.stopRefreshing(false);
        }
    }

    @Override
    public final void onSuccess(ResultCallback resultcallback) {
        TagListTask taglisttask = (TagListTask) resultcallback;
        Logger.logMarker();
        // An empty but non-null list still replaces tagList and switches to the empty view.
        if (taglisttask != null && taglisttask.tags != null) {
            activity.tagList = taglisttask.tags;
            if (activity.updateEmptyState()) {
                activity.adapter.setItems(activity.tagList);
            }
        }
        if (reloadOnResult) {
            activity.listView.stopRefreshing(true);
        }
    }

    @Override
    public final void onFailure(Throwable throwable) {
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_tag_list, throwable);
        if (reloadOnResult) {
            activity.listView.stopRefreshing(false);
        }
    }
}
