/*
 * Callbacks from ConfirmDialog for its negative and positive buttons.
 */
package com.welvazo.uisdk.dialog;

public interface ConfirmDialogListener {
    void onNegativeClick();

    void onPositiveClick();
}
