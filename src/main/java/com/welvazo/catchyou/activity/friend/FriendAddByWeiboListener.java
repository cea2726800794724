/*
 * Confirm-dialog listener for the Weibo friend-add screen: a positive click finishes the activity
 * with a result through FriendAddByWeiboActivity.finishWithResult, and a negative click does
 * nothing here.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.uisdk.dialog.ConfirmDialogListener;

/**
 * 从微博添加好友的对话框监听器
 */
final class FriendAddByWeiboListener implements ConfirmDialogListener {
    private final FriendAddByWeiboActivity activity;

    FriendAddByWeiboListener(FriendAddByWeiboActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPositiveClick() {
        FriendAddByWeiboActivity.finishWithResult(activity);
    }

    @Override
    public final void onNegativeClick() {
    }
}
