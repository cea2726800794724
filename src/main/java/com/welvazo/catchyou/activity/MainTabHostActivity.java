/*
 * Main screen with three tabs built in setupTabs. Only the message tab's view is kept, so its
 * badge can show the unread chat count. onResume first looks for a stored API error and shows a
 * dialog the user cannot cancel. Next it checks registration, and only after both checks pass does
 * it update the badge, register both receivers and run the version checks. onPause unregisters the
 * receivers, and reselecting a tab broadcasts its index.
 */
package com.welvazo.catchyou.activity;

import android.content.BroadcastReceiver;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.AppTool;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.friend.FriendsListActivity;
import com.welvazo.catchyou.activity.message.MessageActivity;
import com.welvazo.catchyou.activity.my.MyActivity;
import com.welvazo.catchyou.dao.ChatDao;
import com.welvazo.catchyou.util.AppBroadcasts;
import com.welvazo.catchyou.util.Navigator;
import com.welvazo.catchyou.util.UnreadManager;
import com.welvazo.catchyou.util.VersionChecker;
import com.welvazo.uisdk.activity.TabActivity.MainTabHostBaseActivity;
import com.welvazo.uisdk.activity.TabActivity.TabIndicatorView;
import com.welvazo.uisdk.dialog.ConfirmDialog;

public class MainTabHostActivity extends MainTabHostBaseActivity {

    /**
     * Registered in onResume for the logged-in-elsewhere broadcast.
     */
    BroadcastReceiver sessionReceiver = new MainTabHostRefreshReceiver(this);
    ConfirmDialog secureErrorDialog = null;
    /**
     * Registered in onResume for the unread-count broadcast.
     */
    BroadcastReceiver forceLogoutReceiver = new MainTabHostUpdateReceiver(this);
    TabIndicatorView messageTab = null;

    /**
     * Adds a tab with the given icon, background, tag and position, and returns its indicator
     * view.
     */
    private TabIndicatorView createTab(Class<?> activity, int iconId, int bgResId, String tag, int index) {
        final TabIndicatorView tabView = new TabIndicatorView(this);
        tabView.setIconAndBackground(iconId, bgResId);
        addTab(activity, tabView, tag, index);
        return tabView;
    }

    /**
     * Error code 10010 selects the logged-in-elsewhere title and message. Any other stored code
     * uses the generic API security strings.
     */
    final void showSecureErrorDialog() {
        final int msgId, titleId;
        final int errCode = AccountManager.getStoreApiError();

        switch (errCode) {
            case 10010:
                titleId = R.string.alert_logined_on_other_place_title;
                msgId = R.string.alert_logined_on_other_place_msg;
                break;
            default:
                titleId = R.string.alert_api_secure_error_title;
                msgId = R.string.alert_api_secure_error_msg;
                break;
        }

        // Dismisses any earlier dialog so at most one is open.
        if (secureErrorDialog != null) {
            secureErrorDialog.dismiss();
            secureErrorDialog = null;
        }

        secureErrorDialog = new ConfirmDialog(this, titleId, msgId, new MainTabHostDialogListener(this));

        secureErrorDialog.setNegativeText(-1);
        // Not cancelable, so the user must respond through the dialog's button.
        secureErrorDialog.setCancelable(false);
        secureErrorDialog.show();
    }

    final void updateMessageBadge() {
        final int unreadCount = ChatDao.getTotalUnread();

        if (messageTab != null) {
            messageTab.setBadgeCount(unreadCount);
        }

        // When nothing is unread, any pending notices are cleared too.
        if (unreadCount == 0) {
            UnreadManager.resetNotices();
        }
    }

    @Override
    public final void setupTabs() {
        // Tags "0", "1" and "2" match the tab indexes.
        createTab(
                FriendsListActivity.class,
                R.drawable.tabbar_home,
                R.drawable.tabbar_left,
                String.valueOf(0), 0);

        messageTab = createTab(
                MessageActivity.class,
                R.drawable.tabbar_message,
                R.drawable.tabbar_middle,
                String.valueOf(1), 1);

        createTab(
                MyActivity.class,
                R.drawable.tabbar_myself,
                R.drawable.tabbar_right,
                String.valueOf(2), 2);
    }

    @Override
    protected final void onTabReselected(final int index) {
        super.onTabReselected(index);
        AppBroadcasts.sendTabId(index);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppBroadcasts.unregisterReceiver(forceLogoutReceiver);
        AppBroadcasts.unregisterReceiver(sessionReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With a stored API error, only the dialog appears. No badge update, receiver registration
        // or version check happens.
        if (AccountManager.hasStoreApiError()) {
            showSecureErrorDialog();
            return;
        }

        // An unregistered account gets the default transition and skips the rest of resume.
        if (!AccountManager.isRegistered()) {
            Navigator.applyDefaultTransition(this);
            return;
        }

        updateMessageBadge();

        AppBroadcasts.registerUnreadCount(forceLogoutReceiver);
        AppTool.checkCommunication();

        // The async check runs only when the daily check is due. checkVersion below runs on every
        // resume.
        if (VersionChecker.isDailyCheckDue()) {
            VersionChecker.checkVersionAsync(null);
        }

        VersionChecker.checkVersion(this, false);
        AppBroadcasts.registerLoginedOnOtherPlace(sessionReceiver);
    }
}
