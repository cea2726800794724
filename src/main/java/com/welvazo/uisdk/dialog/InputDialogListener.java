/*
 * Callbacks from InputDialog: cancel, or send with the trimmed text.
 */
package com.welvazo.uisdk.dialog;

public interface InputDialogListener {
    void onCancel();

    void onSend(String text);
}
