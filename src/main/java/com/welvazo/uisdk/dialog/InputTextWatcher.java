/*
 * Forwards each text change to InputDialog.updateCounter so the length counter follows typing; the
 * before and after callbacks do nothing.
 */
package com.welvazo.uisdk.dialog;

import android.text.Editable;
import android.text.TextWatcher;

final class InputTextWatcher implements TextWatcher {
    final InputDialog dialog;

    InputTextWatcher(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        dialog.updateCounter();

    }
}
