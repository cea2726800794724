package com.welvazo.catchyou.activity.friend;

import android.os.Handler;
import android.os.Message;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.weibo.WeiboErrors;
import com.weibo.sdk.android.l;

import java.util.ArrayList;

/**
 * 从微博添加好友界面的UI消息队列处理整合
 */
final class FriendAddByWeiboHandler extends Handler {
    /**
     * A positive what carries the friend list in obj; zero or negative carries an error. Every
     * path except a successful onWeiboFriendsLoaded hides progress.
     */
    private final FriendAddByWeiboActivity activity;

    FriendAddByWeiboHandler(FriendAddByWeiboActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        int code = msg.what;
        if (code > 0) {
            Object weiboListObj = msg.obj;
            //检查消息对象类型
            if (weiboListObj != null && weiboListObj instanceof ArrayList<?>) {
                try {
                    // The raw cast accepts any element type. If onWeiboFriendsLoaded throws, progress is
                    // hidden and the failure is shown.
                    activity.weiboFriends = (ArrayList) weiboListObj;
                    FriendAddByWeiboActivity.onWeiboFriendsLoaded(activity);
                } catch (final Exception e) {
                    activity.hideProgress();
                    ErrorMessenger.showError(activity.activity, R.string.msg_fail_weibo_friends, e);
                }
            } else {
                activity.hideProgress();
                ErrorMessenger.showMessage(activity.activity, R.string.msg_fail_weibo_friends_null);
            }
        } else {
            activity.hideProgress();
            Object errorObj = msg.obj;
            if (errorObj != null && errorObj instanceof l) {
                l weiboError = (l) errorObj;
                // An auth error from WeiboErrors leads to reauthorization instead of a message.
                // Any other obj shows the generic failure text.
                if (WeiboErrors.isAuthError(weiboError)) {
                    FriendAddByWeiboActivity.showReloginDialog(activity);
                } else {
                    ErrorMessenger.showError(activity.activity, R.string.msg_fail_weibo_friends, weiboError);
                }
            } else {
                ErrorMessenger.showMessage(activity.activity, R.string.msg_fail_weibo_friends);
            }
        }
    }
}
