/*
 * Listener handed to the authorization and SSO flows of WeiboTestActivity. The cancel, exception
 * and error callbacks only show a long toast; the last two include the message text. The Bundle
 * callback builds a credential from access_token and expires_in and stores it in the static
 * WeiboTestActivity.token. If that credential's a() check passes, it updates the screen, saves the
 * credential and refreshes user info.
 */
package com.welvazo.catchyou.test;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.welvazo.weibo.WeiboSession;

import java.text.SimpleDateFormat;

final class WeiboAuthListener implements com.weibo.sdk.android.g {

    final WeiboTestActivity activity;

    WeiboAuthListener(final WeiboTestActivity testAPIActivity) {
        super();
        activity = testAPIActivity;

    }



    @Override
    public final void a() {
        Toast.makeText(activity.getApplicationContext(), "Auth cancel", Toast.LENGTH_LONG).show();
    }

    @Override
    public final void a(com.weibo.sdk.android.l arg0) {
        Toast.makeText(activity.getApplicationContext(), "Auth exception : " + arg0.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public final void a(com.weibo.sdk.android.k arg0) {
        Toast.makeText(activity.getApplicationContext(), "Auth error : " + arg0.getMessage(), Toast.LENGTH_LONG).show();
    }


    /**
     * Called with the authorization result; stores and shows the token when it is valid.
     */
    @Override
    public final void a(Bundle values) {
        String access_token = values.getString("access_token");
        String expires_in = values.getString("expires_in");
        // The static field is written before the check, so it holds the latest received credential
        // even when the check fails.
        WeiboTestActivity.token = new com.weibo.sdk.android.a_2(access_token, expires_in);
        if (WeiboTestActivity.token.a()) {
            // 显示Token
            String format = "yyyy/MM/dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            java.util.Date date = new java.util.Date(WeiboTestActivity.token.d());
            String date_str = sdf.format(date);
            activity.statusText.setText("认证成功: \r\n access_token: " + access_token + "\r\nexpires_in: " + expires_in + "\r\n有效期："+date_str);
            try {
                // The API button is shown only if this class loads at runtime. Otherwise a log
                // line is written and the button keeps its current visibility.
                Class.forName("com.weibo.sdk.android.a.d");
                activity.apiButton.setVisibility(View.VISIBLE);
            } catch (ClassNotFoundException e) {
                Log.i("sinasdk", "com.weibo.sdk.android.api.WeiboAPI not found");
            }
            activity.cancelButton.setVisibility(View.VISIBLE);

            // Saving comes before refreshUserInfo because that method reloads the credential from
            // WeiboSession rather than reading the static field.
            WeiboSession.saveCredential(WeiboTestActivity.token);
            Toast.makeText(activity, "认证成功", Toast.LENGTH_SHORT).show();
            activity.refreshUserInfo();
        }

    }



}
