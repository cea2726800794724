/*
 * Click handler for the assistant screen that calls the activity's sendMessage on every tap, so
 * all send logic stays in the activity.
 */
package com.welvazo.catchyou.activity.message;

import android.view.View;

final class SendButtonClickListener implements View.OnClickListener {

    final CopyOfCatchyouAssistantActivity activity;

    SendButtonClickListener(CopyOfCatchyouAssistantActivity CopyOfCatchyouAssistantActivity) {
        super();
        this.activity = CopyOfCatchyouAssistantActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.sendMessage();
    }

}
