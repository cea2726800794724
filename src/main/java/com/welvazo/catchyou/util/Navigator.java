/*
 * Wraps screen navigation for the app as static helpers on top of ActivityNavigator. Each helper
 * packs the target screen's extras into a Bundle (user ids, tab ids, match data) and starts it,
 * optionally finishing the caller and applying a transition. Two static flags carry state between
 * calls. openRegisterPhoneFrom records where registration began, and openAfterLogin reads that to
 * pick the next screen. openAddFriends sets openMainAfterLogin, which openHomeOrSettings reads.
 * Register-phone entry points also store an operate type in AccountManager before the screen
 * starts.
 */
package com.welvazo.catchyou.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.UsageAnalyzer;
import com.welvazo.catchyou.activity.FriendLocationActivity;
import com.welvazo.catchyou.activity.LaunchActivity;
import com.welvazo.catchyou.activity.MainTabHostActivity;
import com.welvazo.catchyou.activity.WebViewActivity;
import com.welvazo.catchyou.activity.account.EditProfileActivity;
import com.welvazo.catchyou.activity.account.RegisterPhoneActivity;
import com.welvazo.catchyou.activity.account.SystemAccountActivity;
import com.welvazo.catchyou.activity.friend.ProfileActivity;
import com.welvazo.catchyou.activity.friend.refactor.AddFriendsActivity;
import com.welvazo.catchyou.activity.friend.refactor.AddSocialFriendsActivity;
import com.welvazo.catchyou.activity.message.ChatActivity;
import com.welvazo.catchyou.activity.my.MyFriendsSelectChatActivity;
import com.welvazo.catchyou.activity.other.GuidePageActivity;
import com.welvazo.catchyou.activity.other.ImageDetailActivity;
import com.welvazo.catchyou.activity.system.FeedbackActivity;
import com.welvazo.catchyou.activity.system.PhoneInfoActivity;
import com.welvazo.catchyou.activity.system.SystemSettingActivity;
import com.welvazo.catchyou.activity.tag.EditTagLocationActivity;
import com.welvazo.catchyou.dialog.ImageViewerDialog;
import com.welvazo.catchyou.model.Notice;
import com.welvazo.catchyou.model.User;
import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.sdk.util.Logger;
import com.welvazo.sdk.util.ToastUtils;
import com.welvazo.uisdk.dialog.ConfirmDialog;

public final class Navigator extends ActivityNavigator {
    /**
     * Set by openRegisterPhoneFrom and read by openAfterLogin; while false, a finished login leads
     * to the system account screen instead of the home tab.
     */
    private static boolean registerFromLogin = false;
    /**
     * Read by openHomeOrSettings to choose between opening the home tab and just finishing the
     * caller; openAddFriends sets it back to true.
     */
    private static boolean openMainAfterLogin = true;

    /**
     * Assigns animation resource ids to the static fields inherited from ActivityNavigator,
     * pairing each enter animation with its exit animation; the values stay until something
     * reassigns them.
     */
    public static void initAnimations() {
        startEnterAnimation = R.anim.activity_anim_back_in;
        startExitAnimation = R.anim.activity_anim_back_out;
        finishEnterAnimation = R.anim.activity_anim_go_in;
        finishExitAnimation = R.anim.activity_anim_go_out;
        leftEnterAnimation = R.anim.activity_anim_popup_in;
        leftExitAnimation = R.anim.activity_anim_popup_out;
        forwardEnterAnimation = R.anim.activity_anim_popdown_in;
        forwardExitAnimation = R.anim.activity_anim_popdown_out;
        upEnterAnimation = R.anim.activity_anim_fade_in;
        upExitAnimation = R.anim.activity_anim_fade_out;
        downEnterAnimation = R.anim.activity_anim_fade_still;
    }

    /**
     * Starts LaunchActivity and finishes the caller, so Back does not return to the screen that
     * called it.
     */
    public static void applyDefaultTransition(final Activity activity) {
        startActivityAndMaybeFinish(activity, LaunchActivity.class, true);
    }

    /**
     * Operate type 3 and the bind target are stored in AccountManager before the screen starts, so
     * they are already set when RegisterPhoneActivity runs; the other entry points use types 1 and
     * 2.
     */
    public static void openRegisterPhone(final Activity activity, final int bindActivity) {
        AccountManager.setRegisterPhoneOperateType(3);
        AccountManager.setBindActivity(bindActivity);
        startActivityAndMaybeFinish(activity, RegisterPhoneActivity.class, false);
    }

    public static void openEditTagLocation(final Activity activity, final Bundle bundle) {
        // Request code 99 comes back to the caller's onActivityResult, which tells this result
        // apart from the one for request code 0 used by openAddSocialFriends.
        startActivityForResult(activity, EditTagLocationActivity.class, bundle, 99);
        applyUpTransition(activity);
    }

    public static void openProfile(final Activity activity, final Notice notice) {
        // A null notice opens nothing and shows no message, unlike openProfileOfUser, which shows
        // a toast.
        if (notice != null) {
            final Bundle bundle = new Bundle(6);
            bundle.putString("user_id", notice.userId);
            bundle.putString("KEY_REQUEST_ID", notice.getRequestId());
            bundle.putString("KEY_CONTENT", notice.getMessage());
            bundle.putInt("KEY_MATCH_BY", notice.getMatchBy());
            bundle.putString("KEY_SOCIAL_NAME", notice.getSocialName());
            // "name" is added only when a nick exists, so the profile screen gets no "name" key at
            // all for anonymous notices.
            if (notice.nick != null) {
                bundle.putString("name", notice.nick);
            }
            startActivityWithBundle(activity, ProfileActivity.class, false, bundle);
        }
    }

    public static void openProfileOfUser(final Activity activity, final User user) {
        // Both a missing user and a user without an id end in the same invalid-user toast, and
        // nothing is started.
        if (user == null || user.userId == null) {
            ToastUtils.showToast(R.string.invalid_user);
        } else {
            final Bundle bundle = new Bundle(2);
            bundle.putString("user_id", user.userId);
            final String userName = user.getDisplayName();
            if (userName != null) {
                bundle.putString("name", userName);
            }
            startActivityWithBundle(activity, ProfileActivity.class, false, bundle);
        }
    }

    public static void openEditTagByNotice(final Activity activity, final String noticeId) {
        final Bundle bundle = new Bundle(1);
        bundle.putString("noticeID", noticeId);
        startActivityWithBundle(activity, EditTagLocationActivity.class, false, bundle);
        applyUpTransition(activity);
    }

    public static void openProfileWithMatch(final Activity activity, final String userId,
            final int matchBy, final String socialName) {
        final Bundle bundle = new Bundle(3);
        bundle.putString("user_id", userId);
        bundle.putInt("KEY_MATCH_BY", matchBy);
        bundle.putString("KEY_SOCIAL_NAME", socialName);
        startActivityWithBundle(activity, ProfileActivity.class, false, bundle);
    }

    /**
     * Builds the Intent itself instead of using the base helpers, so it can apply its own
     * slide-in-right animation in place of the inherited transition fields.
     */
    public static void openImageDetail(final Activity activity, final String thumbUrl,
                                       final String originUrl) {
        final Intent intent = new Intent(activity, ImageDetailActivity.class);
        intent.putExtra("thumbUrl", thumbUrl);
        intent.putExtra("originUrl", originUrl);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.still);
    }

    /**
     * When finish is true the caller is closed after the chat starts; openChatById always passes
     * false.
     */
    public static void openChat(final Activity activity, final String userId, final boolean finish) {
        if (userId == null) {
            ToastUtils.showToast(R.string.invalid_user);
        } else {
            final Bundle bundle = new Bundle(1);
            bundle.putString("user_id", userId);
            startActivityWithBundle(activity, ChatActivity.class, finish, bundle);
        }
    }

    public static void openRegisterPhoneFrom(final Activity activity, final boolean fromLogin) {
        // Remembered for openAfterLogin: true means registration started from the login flow, so
        // completion goes to the home tab.
        registerFromLogin = fromLogin;
        AccountManager.setRegisterPhoneOperateType(2);
        startActivityAndMaybeFinish(activity, RegisterPhoneActivity.class, false);
    }

    public static void openSystemAccount(final Activity activity, final boolean finish,
                                         final boolean animated) {
        startActivityAndMaybeFinish(activity, SystemAccountActivity.class, finish);
        // When animated is false, the back transition replaces the default one, so the account
        // screen appears as if the user navigated back to it.
        if (!animated) {
            applyBackTransition(activity);
        }
    }

    /**
     * Takes a Context rather than an Activity, since it only shows an ImageViewerDialog anchored
     * to parent and starts no screen.
     */
    public static void showFriendDialog(final Context context, final String imageUrl,
                                         final View parent) {
        final Dialog dialog = new ImageViewerDialog(context, imageUrl, parent);
        dialog.show();
    }

    public static void openMainRecreate(final Activity activity) {
        // Login is started before MainTabHostActivity opens on tab 0 with "recreate" set, and the
        // caller is finished.
        AccountManager.startLogin();
        final Bundle bundle = new Bundle(2);
        bundle.putInt("tabid", 0);
        bundle.putBoolean("recreate", true);
        startActivityWithBundle(activity, MainTabHostActivity.class, true, bundle);
    }

    public static void openEditTagById(final Activity activity, final String tagId) {
        final Bundle bundle = new Bundle(3);
        bundle.putString("tag_id", tagId);
        startActivityWithBundle(activity, EditTagLocationActivity.class, false, bundle);
        applyUpTransition(activity);
    }

    public static void openAddFriends(final Activity activity, final boolean finish) {
        // Resets the flag so that openHomeOrSettings, reached later from this flow, opens the home
        // tab.
        openMainAfterLogin = true;
        startActivityAndMaybeFinish(activity, AddFriendsActivity.class, finish);
    }

    public static void openAddSocialFriends(final Activity activity, final int socialType) {
        final Bundle bundle = new Bundle(1);
        bundle.putInt("socialType", socialType);
        // Request code 0 lets the caller match the result in onActivityResult; socialType picks
        // the network for AddSocialFriendsActivity.
        startActivityForResult(activity, AddSocialFriendsActivity.class, bundle, 0);
    }

    /**
     * The three main-tab helpers differ only in "tabid": 0 here, 1 for discover and 2 for the map.
     * Each finishes the caller.
     */
    public static void openMainHome(final Activity activity) {
        final Bundle bundle = new Bundle(1);
        bundle.putInt("tabid", 0);
        startActivityWithBundle(activity, MainTabHostActivity.class, true, bundle);
    }

    public static void openProfileById(final Activity activity, final String userId) {
        final Bundle bundle = new Bundle(1);
        bundle.putString("user_id", userId);
        startActivityWithBundle(activity, ProfileActivity.class, false, bundle);
    }

    public static void openMainDiscover(final Activity activity) {
        final Bundle bundle = new Bundle(1);
        bundle.putInt("tabid", 1);
        startActivityWithBundle(activity, MainTabHostActivity.class, true, bundle);
    }

    public static void openChatById(final Activity activity, final String userId) {
        openChat(activity, userId, false);
    }

    public static void openMainMap(final Activity activity) {
        final Bundle bundle = new Bundle(1);
        bundle.putInt("tabid", 2);
        startActivityWithBundle(activity, MainTabHostActivity.class, true, bundle);
    }

    public static void openFriendLocation(final Activity activity, final String userId) {
        // A non-zero login status blocks the location screen. Status 2 shows the GPS-closed
        // dialog; any other non-zero value shows the hidden-location dialog.
        final int status = AccountManager.getLoginStatus();
        if (AccountManager.isNonZero(status)) {
            // status 2: GPS closed, otherwise the own location is hidden
            if (status == 2) {
                final ConfirmDialog confirm = new ConfirmDialog(activity,
                        R.string.friends_list_alert_location_status_error_title,
                        R.string.friends_list_alert_gps_closed_content, null);
                confirm.setNegativeText(-1);
                confirm.show();
            } else {
                final ConfirmDialog confirm = new ConfirmDialog(activity,
                        R.string.friends_list_alert_location_status_error_title,
                        R.string.friends_list_alert_hidden_content, null);
                confirm.setNegativeText(-1);
                confirm.show();
            }
        } else {
            final Bundle bundle = new Bundle(1);
            // The key here is "userid", spelled differently from the "user_id" key used by the
            // profile and chat helpers.
            bundle.putString("userid", userId);
            startActivityWithBundle(activity, FriendLocationActivity.class, false, bundle);
            applyUpTransition(activity);
            // The view is logged only when the location screen actually opens, not when a dialog
            // blocks it.
            UsageAnalyzer.logViewLocation();
        }
    }

    public static void openRegisterPhoneNew(final Activity activity) {
        AccountManager.setRegisterPhoneOperateType(1);
        startActivityAndMaybeFinish(activity, RegisterPhoneActivity.class, false);
    }

    public static void openPhoneInfo(final Activity activity) {
        startActivity(activity, PhoneInfoActivity.class);
    }

    /**
     * The flag is the one set by openRegisterPhoneFrom. For example, openRegisterPhoneFrom(a,
     * true) followed by openAfterLogin(a) opens tab 0. With false, the system account screen
     * opens, the caller finishes and the back transition runs.
     */
    public static void openAfterLogin(final Activity activity) {
        if (registerFromLogin) {
            openMainHome(activity);
        } else {
            openSystemAccount(activity, true, false);
        }
    }

    public static void openEditProfile(final Activity activity) {
        startActivityAndMaybeFinish(activity, EditProfileActivity.class, true);
    }

    public static void openFriendLocationNow(final Activity activity) {
        // Same gate as openFriendLocation, but on success it opens the location screen without a
        // user id extra.
        final int status = AccountManager.getLoginStatus();
        if (AccountManager.isNonZero(status)) {
            if (status == 2) {
                final ConfirmDialog confirm = new ConfirmDialog(activity,
                        R.string.friends_list_alert_location_status_error_title,
                        R.string.friends_list_alert_gps_closed_content, null);
                confirm.setNegativeText(-1);
                confirm.show();
            } else {
                final ConfirmDialog confirm = new ConfirmDialog(activity,
                        R.string.friends_list_alert_location_status_error_title,
                        R.string.friends_list_alert_hidden_content, null);
                confirm.setNegativeText(-1);
                confirm.show();
            }
        } else {
            startActivity(activity, FriendLocationActivity.class);
            applyUpTransition(activity);

            AccountManager.getUserId();
            UsageAnalyzer.logViewLocation();
        }
    }

    public static void openTerms(final Activity activity) {
        // Opens the terms page in WebViewActivity with the login-term title, and turns off both
        // redirect checking and zoom.
        final Bundle bundle = new Bundle();
        bundle.putString("url", "http://app.example/terms/terms.html");
        bundle.putInt("titleid", R.string.login_term);
        bundle.putBoolean("checkredirecturl", false);
        bundle.putBoolean("zoom", false);
        startActivityWithBundle(activity, WebViewActivity.class, false, bundle);
    }

    public static void openGuidePage(final Activity activity) {
        final Bundle bundle = new Bundle();
        bundle.putBoolean(GuidePageActivity.SHOW_SYSTEM_ABOUT_KEY, true);
        startActivityWithBundle(activity, GuidePageActivity.class, false, bundle);
        applyUpTransition(activity);
    }

    public static void openMyFriendsSelectChat(final Activity activity) {
        startActivity(activity, MyFriendsSelectChatActivity.class);
    }

    public static void openFeedback(final Activity activity) {
        startActivity(activity, FeedbackActivity.class);
    }

    /**
     * When the flag is false, nothing new opens: the caller is finished with the finish transition
     * and the user returns to the screen below it.
     */
    public static void openHomeOrSettings(final Activity activity) {
        if (openMainAfterLogin) {
            openMainHome(activity);
            applyBackTransition(activity);
        } else {
            finishWithTransition(activity);
        }
    }

    public static void openSystemSetting(final Activity activity) {
        startActivity(activity, SystemSettingActivity.class);
    }

    public static void logout(final Activity activity) {
        // Modules are reset and the logger is reset before LaunchActivity starts.
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing LaunchActivity in the
        // task, and the caller is also finished.
        final boolean loggedOut = AccountManager.initModules();
        final String failure = "logout result:" + loggedOut;
        Logger.reset();
        startActivityWithFlags(activity, LaunchActivity.class, true, null,
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
