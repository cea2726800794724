/*
 * Forwards a tap on the emotion panel's send button to the input pad's listener, and does nothing
 * while no listener is set.
 */
package com.welvazo.catchyou.activity.message.view;

import android.view.View;

final class SendEmotionClickListener implements View.OnClickListener {
    final CatchyouInputPadViewImpl inputPad;
    
    SendEmotionClickListener(CatchyouInputPadViewImpl pad) {
        inputPad = pad;
    }

    public final void onClick(View v) {
        if (inputPad.listener != null) {
            inputPad.listener.onSendEmotionClicked();
        }
    }
}
