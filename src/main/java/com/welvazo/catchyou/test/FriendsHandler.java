/*
 * Handler for a friends-list reply on WeiboTest2Activity. When what is positive and obj is an
 * ArrayList, it toasts the list size and the items joined with commas. A non-positive what only
 * logs a marker.
 */
package com.welvazo.catchyou.test;

import android.os.Handler;
import android.os.Message;

import com.welvazo.sdk.util.Logger;
import com.welvazo.sdk.util.ResourceUtil;
import com.welvazo.sdk.util.ToastUtils;

import java.util.ArrayList;

final class FriendsHandler extends Handler {

    final WeiboTest2Activity activity;

    FriendsHandler(final WeiboTest2Activity testAPIActivity) {
        super();
        activity = testAPIActivity;

    }


    @Override
    public final void handleMessage(final Message msg) {


        if (msg.what > 0) {

            ArrayList<?> list = null;

            // The instanceof test already excludes null and every non-list payload, so the cast
            // below cannot throw. A positive what with any other payload shows no toast.
            if (null != msg.obj && msg.obj instanceof ArrayList) {

                try {

                    list = (ArrayList<?>) msg.obj;

                } catch (Exception e) {

                    list = null;
                }
            }

            if (null != list) {
                ToastUtils.showToast("好友：(" + list.size() + "):" + ResourceUtil.joinList(list, ","));
            }

        } else {

            String str = "好友：失败" + msg.obj;
            Logger.logMarker();

        }

    }

}
