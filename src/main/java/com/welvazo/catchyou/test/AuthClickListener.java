/*
 * Click handler for the authorization button. Each click calls the activity's weiboAuth.a with the
 * activity and a fresh WeiboAuthListener, which then receives the outcome.
 */
package com.welvazo.catchyou.test;

import android.view.View;

final class AuthClickListener implements View.OnClickListener {

    final WeiboTestActivity activity;

    AuthClickListener(final WeiboTestActivity testAPIActivity) {
        super();
        activity = testAPIActivity;

    }


    @Override
    public final void onClick(final View view) {

        //授权按钮
        activity.weiboAuth.a(activity, new WeiboAuthListener(activity));

    }


}
