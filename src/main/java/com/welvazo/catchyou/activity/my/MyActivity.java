/*
 * Shows the signed-in account's own profile on top of ProfileActivity and lets the user switch
 * their visibility. The profile is read from AccountManager, fetched through ApiClient when
 * nothing is cached, and a successful result is written back to AccountManager before the view is
 * redrawn. The static helpers pair a ConfirmDialog with a callback, or send a UserStatusRequest
 * whose only difference between show and hide is the status value. onPause saves the current user
 * id and onResume compares it to detect an account switch. Receivers registered in onCreate are
 * unregistered in onDestroy.
 */
package com.welvazo.catchyou.activity.my;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.view.View;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.friend.ProfileActivity;
import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.api.profile.ProfileTask;
import com.welvazo.catchyou.api.protocol.account.UserStatusRequest;
import com.welvazo.catchyou.model.User;
import com.welvazo.catchyou.util.AppBroadcasts;
import com.welvazo.sdk.callback.Filter;
import com.welvazo.sdk.util.Logger;
import com.welvazo.uisdk.dialog.ConfirmDialog;

public class MyActivity extends ProfileActivity {

    BroadcastReceiver refreshReceiver = null;
    BroadcastReceiver userReceiver = null;
    String lastSessionKey = null;

    protected boolean pending = false;
    protected int pollIntervalMs = 2000;
    protected int retryIntervalMs = 1000;

    public static void confirmShow(Activity activity, Filter filter) {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity,
                R.string.dialog_show_title,
                R.string.dialog_show_content,
                new ActivityActionCallback(activity, filter));

        confirmDialog.setPositiveText(R.string.dialog_show_sure);
        confirmDialog.show();
    }

    public static void updateVisibility(Activity activity, Filter filter) {
        UserStatusRequest request = new UserStatusRequest();
        // Status 0 is sent here and status 1 in hideSelf; apart from that value and the callback,
        // the two requests are built the same way.
        request.userStatus = 0;
        ApiClient.getAccountStatus(request, new AccountStatusCallback(activity, filter));
    }

    static void confirmShowSelf(MyActivity activity) {
        confirmShow(activity, new MyActivityToggleHandler(activity));
    }

    static void confirmHide(MyActivity activity) {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity,
                R.string.dialog_hide_title,
                R.string.dialog_hide_content,
                new MyActivityLoadCallback(activity));

        confirmDialog.setPositiveText(R.string.dialog_hide_sure);
        confirmDialog.show();
    }

    static void hideSelf(MyActivity activity) {
        UserStatusRequest request = new UserStatusRequest();
        request.userStatus = 1;
        ApiClient.getAccountStatus(request, new AccountHideCallback(activity));
    }

    @Override
    protected final void requestProfile(boolean retry) {
        // The start time is stored on the inherited timer before the call is issued, and the
        // returned handle is kept in currentRequest.
        requestTimer.lastCallTime = System.currentTimeMillis();
        currentRequest = ApiClient.getMyProfile(new MyActivityBoolCallback(this, retry));
    }

    @Override
    protected final void onProfileLoaded(boolean success, Object object) {
        // A success result is used only when it is a ProfileTask whose profile has data; any other
        // success result is dropped without an error. On failure, an error is shown only when the
        // object is a Throwable.
        if (success) {
            if (object != null && object instanceof ProfileTask) {
                ProfileTask profile = (ProfileTask) object;
                if (profile != null && profile.profile != null && profile.profile.hasData()) {
                    Logger.logMarker();
                    userProfile = profile.profile;
                    AccountManager.setAccount(profile.profile);
                    refreshView();
                }
            }
        } else if (object != null && object instanceof Throwable) {
            ErrorMessenger.showError(activity, R.string.msg_fail_profile_user, (Throwable) object);
        }
    }

    @Override
    protected final boolean allowSlideRight() {
        return false;
    }

    @Override
    protected final void showMap() {

    }

    @Override
    protected final void unregisterAppearReceiver() {
    }

    @Override
    protected final User loadProfileUser() {
        // This re-reads the stored account on every call, so userProfile becomes null when no
        // account is cached, and onResume then falls back to a network request.
        userProfile = AccountManager.loadAccount();
        return userProfile;
    }

    @Override
    public final boolean isSelf() {
        return true;
    }

    @Override
    protected final void showOwnProfile() {
        super.showOwnProfile();
        // A missing profile, or a profile without a status, gets the nav_hide icon; otherwise
        // nav_show is used. Both icons share one click listener.
        if (userProfile == null || !userProfile.hasStatus()) {
            setNaviBarLeftButton(R.drawable.nav_hide, visibilityClickListener);
        } else {
            setNaviBarLeftButton(R.drawable.nav_show, visibilityClickListener);
        }
        setNaviBarButton(R.drawable.nav_setting, settingClickListener);
    }

    /**
     * Field initializers run during construction, so both listeners exist before onCreate and
     * showOwnProfile can use them.
     */
    View.OnClickListener visibilityClickListener = new MyActivityClickHandler(this);
    View.OnClickListener settingClickListener = new MyActivityClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The id is set before super.onCreate so it is already in place while the inherited setup
        // runs.
        userId = AccountManager.getUserId();
        super.onCreate(savedInstanceState);
        refreshReceiver = AppBroadcasts.registerTabClick(2, new MyActivityActionCallback(this));
        userReceiver = new MyActivityRefreshReceiver(this);
        AppBroadcasts.registerLocationUpdated(userReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppBroadcasts.unregister(refreshReceiver);
        AppBroadcasts.unregister(userReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The id saved here is what onResume compares against to tell whether the account changed
        // while the screen was paused.
        lastSessionKey = AccountManager.getUserId();
    }

    @Override
    protected void onResume() {
        boolean load = true;
        String sessionKey = AccountManager.getUserId();
        // Same id as at pause: the profile is reloaded after super.onResume. A first resume (saved
        // id still null) or a different id takes the else branch instead: userId is switched and
        // the profile reloaded before super.onResume, so the base class sees the new account.
        if (lastSessionKey != null && lastSessionKey.equals(sessionKey)) {

        } else {
            userId = sessionKey;
            loadProfileUser();
            load = false;
        }
        super.onResume();
        scrollView.scrollTo(0, 0);
        if (load) {
            loadProfileUser();
        }
        // The network is asked only when no cached account exists for a known user id.
        if (userProfile == null && userId != null) {
            requestProfile(false);
        }
        refreshView();
    }
}
