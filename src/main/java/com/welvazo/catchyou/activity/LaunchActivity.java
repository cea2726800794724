/*
 * Launch screen with login, register and social login buttons. onCreate hides the button row,
 * wires click and touch listeners, posts launchRunnable one second later and starts an
 * asynchronous version check. showGuideOrButtons either hands control to the guide page or fades
 * the login buttons in. Social login results come back through onActivityResult and go to the
 * SocialLoginHelper. onDestroy removes the pending runnable and closes any progress UI.
 */
package com.welvazo.catchyou.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.account.LoginActivity;
import com.welvazo.catchyou.activity.account.SocialLoginHelper;
import com.welvazo.catchyou.activity.base.NaviBarActivity;
import com.welvazo.catchyou.activity.other.GuidePageActivity;
import com.welvazo.catchyou.util.Navigator;
import com.welvazo.catchyou.util.VersionChecker;
import com.welvazo.sdk.callback.Filter;
import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.sdk.util.Logger;
import com.welvazo.sdk.util.AttributeTool;

public class LaunchActivity extends NaviBarActivity implements View.OnClickListener {
    LinearLayout buttonsGroup;

    LinearLayout loginButtons;

    LinearLayout weiboButton;
    ImageView weiboIcon;
    TextView weiboLabel;

    LinearLayout renrenButton;
    ImageView renrenIcon;
    TextView renrenLabel;

    /**
     * Dismissed in onDestroy when set.
     */
    Dialog progressDialog = null;

    /**
     * Kept as a field so onDestroy can remove it from the button row's queue.
     */
    Runnable launchRunnable;

    Filter loginCallback = new LaunchCallback(this);
    SocialLoginHelper oauthHelper = new SocialLoginHelper(this, 1);

    // Returns true when the guide page takes over; otherwise reveals the login buttons.
    final boolean showGuideOrButtons() {
        // A true result means the guide page handled navigation and the buttons stay hidden.
        boolean guideShown = GuidePageActivity.navigateByRegState(this);

        if (!guideShown) {
            AttributeTool.setDimension(buttonsGroup, 0, false, true);
            loginButtons.setVisibility(View.VISIBLE);

            // Fades from fully clear to opaque over 1.5 s. setFillAfter keeps the buttons opaque
            // once the animation ends.
            final AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
            animation.setFillAfter(true);
            animation.setDuration(1500L);
            loginButtons.startAnimation(animation);

            guideShown = false;
        }

        return guideShown;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result must also go to oauthHelper, or the Weibo and Renren sign-ins would never
        // complete.
        super.onActivityResult(requestCode, resultCode, data);

        oauthHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Any view id not listed here is ignored.
        switch (v.getId()) {
            case R.id.buttonLogin:
                ActivityNavigator.startActivity(this, LoginActivity.class);
                break;

            case R.id.buttonRegister:
                Navigator.openRegisterPhoneNew(this);
                break;

            case R.id.linearLayoutWeibo:
                oauthHelper.startWeiboLogin();
                break;

            case R.id.linearLayoutRenren:
                oauthHelper.startRenrenLogin();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final String message = "### onCreate: " + Thread.currentThread().getId();
        Logger.logDelayMarker();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        setTitle(R.string.app_name);

        buttonsGroup = (LinearLayout) findViewById(R.id.viewGroupBottom);
        loginButtons = (LinearLayout) findViewById(R.id.linearButtons);
        // Hidden until showGuideOrButtons makes it visible.
        loginButtons.setVisibility(View.GONE);

        findViewById(R.id.buttonRegister).setOnClickListener(this);
        findViewById(R.id.buttonLogin).setOnClickListener(this);

        // These two colors differ only in alpha: 160 is about 63% black and 80 is about 31%. Both
        // go to each social button's touch listener.
        final int altColor = Color.argb(160, 0, 0, 0);
        final int commonColor = Color.argb(80, 0, 0, 0);

        weiboButton = (LinearLayout) findViewById(R.id.linearLayoutWeibo);
        weiboIcon = (ImageView) findViewById(R.id.imageViewWeibo);
        weiboLabel = (TextView) findViewById(R.id.textViewWeibo);

        weiboButton.setOnClickListener(this);
        weiboButton.setOnTouchListener(new LaunchFirstTouchListener(this, altColor, commonColor));

        renrenButton = (LinearLayout) findViewById(R.id.linearLayoutRenren);
        renrenIcon = (ImageView) findViewById(R.id.imageViewRenren);
        renrenLabel = (TextView) findViewById(R.id.textViewRenren);

        renrenButton.setOnClickListener(this);
        renrenButton.setOnTouchListener(new LaunchSecondTouchListener(this, altColor, commonColor));

        launchRunnable = new LaunchRunnable(this);
        // Runs one second after creation, on the button row's queue.
        loginButtons.postDelayed(launchRunnable, 1000);

        // An asynchronous check at launch. onResume also calls checkVersion, so both run on first
        // display.
        VersionChecker.checkVersionAsync(new LaunchSyncCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the delayed runnable could still run after the activity is destroyed.
        loginButtons.removeCallbacks(launchRunnable);
        oauthHelper.hideProgress();

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        VersionChecker.checkVersion(this, false);
    }

}
