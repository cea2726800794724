/*
 * Records the outcome of sending a feedback notice from the assistant activity. Success sets the
 * notice's send status to 5, while an API error or a failure shows the feedback-failed message and
 * sets it to -1. Each path then updates the notice in the adapter, redraws the list and calls the
 * activity's static onFeedbackFinished with the notice.
 */
package com.welvazo.catchyou.activity.message;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.catchyou.model.Notice;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

final class FeedbackCallback extends ApiCallback {

    final CopyOfCatchyouAssistantActivity activity;
    private final Notice notice;

    FeedbackCallback(CopyOfCatchyouAssistantActivity CopyOfCatchyouAssistantActivity, Notice notice) {
        super();
        this.activity = CopyOfCatchyouAssistantActivity;
        this.notice = notice;
    }

    public final void onApiError(SdkException e) {
        ApiClient.showError(activity.activity, R.string.feeback_fail, e);
        notice.setSendStatus(-1);
        // updateItem runs before notifyDataSetChanged so the redraw sees the notice with its new
        // status.
        activity.adapter.updateItem(notice);
        activity.adapter.notifyDataSetChanged();
        CopyOfCatchyouAssistantActivity owner = activity;
        // Called last on each of the three paths, after the list has been redrawn.
        CopyOfCatchyouAssistantActivity.onFeedbackFinished(notice);
    }

    public final void onSuccess(ResultCallback result) {
        notice.setSendStatus(5);
        activity.adapter.updateItem(notice);
        activity.adapter.notifyDataSetChanged();
        CopyOfCatchyouAssistantActivity owner = activity;
        CopyOfCatchyouAssistantActivity.onFeedbackFinished(notice);
    }

    public final void onFailure(Throwable e) {
        ApiClient.showError(activity.activity, R.string.feeback_fail, e);
        notice.setSendStatus(-1);
        activity.adapter.updateItem(notice);
        activity.adapter.notifyDataSetChanged();
        CopyOfCatchyouAssistantActivity owner = activity;
        CopyOfCatchyouAssistantActivity.onFeedbackFinished(notice);
    }

}
