/*
 * Input-dialog listener that turns the text the user typed into a permission request. onSend fills
 * a MessageSearchRequest with the text as message and the stored keyword as user id. It sends the
 * request with a PermissionRequestSubscriber that reports the result in the given activity.
 * Cancelling sends nothing.
 */
package com.welvazo.catchyou.activity.friend;

import android.app.Activity;

import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.api.permission.MessageSearchRequest;
import com.welvazo.uisdk.dialog.InputDialogListener;

final class PermissionRequestListener implements InputDialogListener {

    private final String keyword;
    private final Activity activity;

    PermissionRequestListener(String keyword, Activity activity) {
        this.keyword = keyword;
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSend(String content) {
        MessageSearchRequest request = new MessageSearchRequest();
        request.message = content;
        request.userId = keyword;
        PermissionRequestSubscriber callback = new PermissionRequestSubscriber(this, activity);
        ErrorMessenger.requestPermission(request, callback);
    }
}
