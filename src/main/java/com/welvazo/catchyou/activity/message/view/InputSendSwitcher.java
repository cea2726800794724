package com.welvazo.catchyou.activity.message.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Gives the pad's shared icon the send role while the field holds text, and the image role when
 * it is empty.
 */
final class InputSendSwitcher implements TextWatcher {
    final CatchyouInputPadViewImpl inputPad;

    InputSendSwitcher(CatchyouInputPadViewImpl pad) {
        inputPad = pad;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            inputPad.showSendButton();
        } else {
            inputPad.showImageButton();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
