/*
 * Checks the typed feedback's length against the base class's minLength and maxLength. If it
 * passes, shows a loading indicator and submits the text through ErrorMessenger, and
 * FeedbackCallback reports the outcome and dismisses the indicator. The indicator belongs to the
 * activity and is also dismissed in onDestroy.
 */
package com.welvazo.catchyou.activity.system;

import android.os.Bundle;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.base.InputBaseActivity;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.api.feedback.DeviceInfoRequest;
import com.welvazo.uisdk.dialog.ConfirmDialog;
import com.welvazo.uisdk.dialog.LoadingIndicator;

/**
 * Lets the user enter a text and sends it to the server as feedback.
 *
 * @see com.welvazo.catchyou.api.feedback.DeviceInfoRequest
 */
public class FeedbackActivity extends InputBaseActivity {

    LoadingIndicator progress = new LoadingIndicator(this);

    @Override
    protected final void onSendClicked() {

        // The checks run in order (empty, too short, too long), and each shows its own dialog and
        // returns before anything is sent. Example: with minLength 10 and a 4-character input,
        // only the "input more" dialog appears.
        final int length = getInputLength();

        if (length == 0) {
            ConfirmDialog.show(this, R.string.feeback_title_empty,
                    R.string.feeback_msg_empty);
            return;
        }

        if (length < minLength) {
            ConfirmDialog.show(this, R.string.feeback_input_more);
            return;
        }

        if (length > maxLength) {
            ConfirmDialog.show(this, R.string.feeback_too_long);
            return;
        }

        // Shown before the request is built, so FeedbackCallback has an open indicator to dismiss
        // on every outcome.
        progress.show(R.string.feedback_loading);

        DeviceInfoRequest request = new DeviceInfoRequest();

        request.content = getInputText();

        ErrorMessenger.submitFeedback(request, new FeedbackCallback(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setTitle(R.string.feedback);
        setSendButtonText(R.string.activity_feedback_send);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Called after super so that an indicator still showing when the screen closes is removed.
        progress.dismissDialog();
    }
}
