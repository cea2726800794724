package com.welvazo.catchyou.test;

import android.os.Handler;
import android.os.Message;

import com.welvazo.sdk.util.Logger;
import com.welvazo.sdk.util.ToastUtils;
import com.welvazo.weibo.WeiboSession;
import com.welvazo.social.weibo.model.WeiboFriend;

/**
 * Handler for the user-info reply on WeiboTest2Activity. With a positive what and a WeiboFriend
 * payload, it toasts the user's name and the session's getUid2 value. A positive what with any
 * other payload is dropped silently. A non-positive what only logs a marker.
 */
final class WeiboUserHandler extends Handler {

    final WeiboTest2Activity activity;

     WeiboUserHandler(final WeiboTest2Activity arg1) {
         super();
         activity = arg1;

     }


    @Override
    public final void handleMessage(final Message msg) {


        if (msg.what > 0) {

            WeiboFriend info;

            if (null == msg.obj || !(msg.obj instanceof WeiboFriend)) {
                return;
            }

            info = (WeiboFriend) msg.obj;

            ToastUtils.showToast("微博用户：" + info.getName() + ":" + WeiboSession.getUid2());


        } else {

            String str = "handleMessage:微博用户：失败" + msg.obj;
            Logger.logMarker();

        }

    }



}
