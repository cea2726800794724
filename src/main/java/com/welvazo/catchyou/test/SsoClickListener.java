/*
 * SSO button handler. Each click replaces the activity's ssoHandler with one built from the
 * activity and its weiboAuth, then calls its a method with a fresh WeiboAuthListener. Keeping it
 * on the activity lets onActivityResult forward results to it.
 */
package com.welvazo.catchyou.test;

import android.view.View;

final class SsoClickListener implements View.OnClickListener {

    final WeiboTestActivity activity;

    SsoClickListener(final WeiboTestActivity testAPIActivity) {
        super();
        activity = testAPIActivity;

    }


    @Override
    public final void onClick(final View view) {

        activity.ssoHandler = new com.weibo.sdk.android.b.a_2(activity, activity.weiboAuth);

        activity.ssoHandler.a(new WeiboAuthListener(activity));

    }


}
