/*
 * Logout click handler. It clears the stored session first, then resets the screen: the two login
 * buttons show again, the logout button is hidden and the status text is emptied.
 */
package com.welvazo.catchyou.test;

import android.view.View;

import com.welvazo.weibo.WeiboSession;

final class LogoutClickListener implements View.OnClickListener {

    final WeiboTestActivity activity;

    LogoutClickListener(final WeiboTestActivity testAPIActivity) {
        super();
        activity = testAPIActivity;

    }


    @Override
    public final void onClick(final View view) {


        WeiboSession.clearSession();

        activity.authButton.setVisibility(View.VISIBLE);
        activity.ssoButton.setVisibility(View.VISIBLE);
        activity.cancelButton.setVisibility(View.INVISIBLE);
        activity.statusText.setText("");

    }


}
