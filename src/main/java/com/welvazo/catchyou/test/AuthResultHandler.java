/*
 * Handler that turns an authorization result message into a toast. A positive what shows the
 * success text, and zero or a negative what shows the failure text; both are followed by msg.obj.
 */
package com.welvazo.catchyou.test;

import android.os.Handler;
import android.os.Message;

import com.welvazo.sdk.util.ToastUtils;

final class AuthResultHandler extends Handler {

    final WeiboTest2Activity activity;

    AuthResultHandler(final WeiboTest2Activity arg1) {

        super();
        activity = arg1;

    }

    @Override
    public final void handleMessage(final Message msg) {

        if (msg.what > 0) {

            ToastUtils.showToast("授权成功:" + msg.obj);

        } else {

            ToastUtils.showToast("授权失败:" + msg.obj);

        }

    }

}
