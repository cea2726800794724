/*
 * Applies the outcome of resending one Notice from the assistant screen: success sets status 5,
 * while an API error or transport failure sets -1 and shows the feeback_fail message. Every
 * outcome then refreshes that notice in the adapter, redraws the list and persists the notice
 * through CatchyouAssistantActivity.saveNotice.
 */
package com.welvazo.catchyou.activity.message;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.model.Notice;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

final class AssistantResendCallback extends ApiCallback {

    final CatchyouAssistantActivity activity;

    /**
     * The notice whose status is rewritten; this same object is refreshed and saved, so the list
     * and storage see one instance.
     */
    private final Notice message;

    AssistantResendCallback(CatchyouAssistantActivity activity, Notice message) {

        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void onApiError(SdkException e) {

        ErrorMessenger.showError(this.activity.activity, R.string.feeback_fail, e);

        message.setSendStatus(-1);

        activity.adapter.refreshNotice(message);

        activity.adapter.notifyDataSetChanged();

        CatchyouAssistantActivity.saveNotice(message);
    }

    @Override
    public final void onSuccess(ResultCallback result) {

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

        activity.adapter.notifyDataSetChanged();

        CatchyouAssistantActivity.saveNotice(message);
    }

}
