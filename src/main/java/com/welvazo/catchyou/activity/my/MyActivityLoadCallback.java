/*
 * Confirm-dialog listener for MyActivity. Its positive button calls MyActivity.hideSelf on the
 * held activity.
 */
package com.welvazo.catchyou.activity.my;

import com.welvazo.uisdk.dialog.ConfirmDialogListener;

final class MyActivityLoadCallback implements ConfirmDialogListener {

    final MyActivity activity;

    /**
     * Holds the MyActivity that hideSelf acts on when the dialog is confirmed.
     */
    MyActivityLoadCallback(MyActivity activity) {
        this.activity = activity;
    }

    /**
     * Confirming hides the own location; cancelling does nothing.
     */
    @Override
    public void onPositiveClick() {
        MyActivity.hideSelf(activity);
    }

    @Override
    public void onNegativeClick() {

    }
}
