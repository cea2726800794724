/*
 * Activity for signing in to a Weibo account, showing the sign-in state and signing out. onCreate
 * creates weiboAuth, wires listeners to three buttons and loads any saved credential into the
 * static token. When that credential's a() check passes, the screen switches to a signed-in layout
 * with the token and its expiry; otherwise it shows SSO guidance. refreshUserInfo, called at the
 * end of onCreate and after each new login, sends its result to UserInfoHandler. onActivityResult
 * passes results to the SSO handler that SsoClickListener creates.
 */
package com.welvazo.catchyou.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvazo.catchyou.R;
import com.welvazo.weibo.WeiboSession;
import com.welvazo.friends.ResultDispatcher;

import java.text.SimpleDateFormat;

/**
 * Test screen for Weibo login (OAuth2 and SSO) and logout.
 */
public class WeiboTestActivity extends Activity {

    Button authButton;
    Button apiButton;
    Button ssoButton;
    Button cancelButton;
    TextView statusText;

    /**
     * Static, so WeiboAuthListener can replace it after each successful login and the value
     * outlives any single activity instance.
     */
    public static com.weibo.sdk.android.a_2 token;
    com.weibo.sdk.android.e weiboAuth;
    /**
     * Assigned by SsoClickListener and null until the SSO button is clicked, which is why
     * onActivityResult checks it.
     */
    com.weibo.sdk.android.b.a_2 ssoHandler;

    /**
     * Requests data for the stored token if it is still valid; the result goes to UserInfoHandler.
     */
    final void refreshUserInfo() {
        // This local shadows the static token, so the field is neither read nor changed here.
        com.weibo.sdk.android.a_2 token = WeiboSession.loadCredential();
        if (null == token || !token.a()) {
            return;
        }
        ResultDispatcher.fetchFriends(token, new UserInfoHandler(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward, results returning to this activity would never reach the SSO flow.
        if (null != ssoHandler) {
            ssoHandler.a(requestCode, resultCode, data);
        }
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_weibo);
        weiboAuth = com.weibo.sdk.android.e.a("YOUR_APP_KEY","http://www.hello.com");

        authButton = (Button) findViewById(R.id.auth);
        authButton.setOnClickListener(new AuthClickListener(this));

        ssoButton = (Button) findViewById(R.id.sso);
        try {
            // The SSO button becomes visible only when this class loads. Either way it still gets
            // its listener below.
            Class.forName("com.weibo.sdk.android.b.a");
            ssoButton.setVisibility(View.VISIBLE);
        } catch (ClassNotFoundException e) {
            Log.i("sinasdk", "com.weibo.sdk.android.sso.SsoHandler not found");
        }

        ssoButton.setOnClickListener(new SsoClickListener(this));
        cancelButton = (Button) findViewById(R.id.apiCancel);
        cancelButton.setOnClickListener(new LogoutClickListener(this));



        apiButton = (Button) findViewById(R.id.api);
        statusText = (TextView) findViewById(R.id.show);

        //读取本地token
        token = WeiboSession.loadCredential();
        if (token.a()) {
            com.weibo.sdk.android.e.f = com.weibo.sdk.android.c.b_2.a(WeiboTestActivity.this);
            try {
                Class.forName("com.weibo.sdk.android.a.d");
                apiButton.setVisibility(View.VISIBLE);
            } catch (ClassNotFoundException e) {
                Log.i("sinasdk", "com.weibo.sdk.android.api.WeiboAPI not found");
            }
            authButton.setVisibility(View.INVISIBLE);
            ssoButton.setVisibility(View.INVISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            // HH prints the hour as 0 to 23, so 14:05 shows as 14:05.
            String format = "yyyy/MM/dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // token.d() is passed to Date, so it is read as milliseconds since the epoch.
            java.util.Date date = new java.util.Date(token.d());
            String date_str = sdf.format(date);
            statusText.setText("access_token 仍在有效期内,无需再次登录: \naccess_token:" + token.b() + "\n有效期：" + date_str);
        } else {
            statusText.setText("使用SSO登录前，请检查手机上是否已经安装新浪微博客户端，目前仅3.0.0及以上微博客户端版本支持SSO；如果未安装，将自动转为Oauth2.0进行认证");
        }
        // Runs in both branches. refreshUserInfo loads the credential again itself and returns
        // early when it is null or fails the check.
        refreshUserInfo();
    }
}
