/*
 * Handles the reply to a feedback send for one Notice shown in CatchyouAssistantActivity. Every
 * outcome writes a send status onto that notice, hands it to the activity's adapter through
 * refreshNotice and stores it through CatchyouAssistantActivity.saveNotice. The two error paths
 * also show the feeback_fail string together with the error through ErrorMessenger.
 */
package com.welvazo.catchyou.activity.message;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.model.Notice;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

/**
 * Records the result of sending feedback: the shown message gets its status and is saved.
 */
final class AssistantFeedbackCallback extends ApiCallback {

    /**
     * Owning screen: its activity field is passed to ErrorMessenger, and its adapter redraws the
     * notice's row.
     */
    final CatchyouAssistantActivity activity;

    private final Notice message;

    AssistantFeedbackCallback(CatchyouAssistantActivity activity, Notice message) {

        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void onApiError(SdkException e) {

        ErrorMessenger.showError(this.activity.activity, R.string.feeback_fail, e);

        // -1 is the status written on both error paths, so the saved notice records the failed
        // send.
        message.setSendStatus(-1);

        activity.adapter.refreshNotice(message);

        activity.adapter.notifyDataSetChanged();

        CatchyouAssistantActivity.saveNotice(message);
    }

    @Override
    public final void onSuccess(ResultCallback result) {

        // Status 5 marks success.
        message.setSendStatus(5);

        activity.adapter.refreshNotice(message);

        activity.adapter.notifyDataSetChanged();

        CatchyouAssistantActivity.saveNotice(message);
    }

    @Override
    public final void onFailure(Throwable t) {

        ErrorMessenger.showError(this.activity.activity, R.string.feeback_fail, t);

        message.setSendStatus(-1);

        activity.adapter.refreshNotice(message);

        CatchyouAssistantActivity.saveNotice(message);
    }

}
