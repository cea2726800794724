/*
 * Posts and cancels the app's status-bar notifications through NotificationHelper, using a fixed
 * scheme of notification ids. Chat messages from a known user get 1000000 plus the user's local
 * row id, and group or unknown senders share 2000. Notice types get 3000–3003, the unread summary
 * 4000, push alerts without a known type 1001, and the update notice 6000. Sound and vibration
 * come from getNotifyFlags, which depends on the active-time window and the user's settings. The
 * unreadNotified flag records whether the summary is showing, so clearUnread only cancels it after
 * notifyUnread has posted it.
 */
package com.welvazo.catchyou.util;

import android.app.Notification;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Vibrator;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.activity.MainTabHostActivity;
import com.welvazo.catchyou.activity.message.ChatActivity;
import com.welvazo.catchyou.connect.message.MessageContentSCMsg;
import com.welvazo.catchyou.connect.message.MessageListSCMsg;
import com.welvazo.catchyou.dao.ChatDao;
import com.welvazo.catchyou.dao.SettingDao;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.model.ConversationKey;
import com.welvazo.catchyou.model.Message2;
import com.welvazo.catchyou.model.Notice;
import com.welvazo.catchyou.model.User;
import com.welvazo.sdk.ContextHolder;
import com.welvazo.sdk.database.CursorReader;
import com.welvazo.sdk.db.ExternalDatabase;
import com.welvazo.sdk.push.PushPayload;
import com.welvazo.sdk.util.AppVersionTool;
import com.welvazo.sdk.util.NotificationHelper;

import java.util.ArrayList;

public final class Notifier extends NotificationHelper {
    /**
     * Set when notifyUnread posts the 4000 summary and cleared by clearUnread, so the summary is
     * only cancelled when it is known to be showing.
     */
    private static boolean unreadNotified = false;

    // Per-user notification id derived from the local user row id; 2000 for group chats or unknown users.
    private static int findUserNotifyId(final String userId, final String groupId) {
        int notifyId = 2000;
        // Only a one-to-one chat with a valid user id gets a per-user id. A valid groupId or an
        // invalid userId keeps 2000.
        if (!ConversationKey.isValidId(groupId) && ConversationKey.isValidId(userId)) {
            long dbId = Long.MIN_VALUE;
            {
                final ExternalDatabase database = UserDao.openDb();
                // If the database cannot be opened for reading, dbId stays at Long.MIN_VALUE and
                // the method falls back to 2000.
                if (database.openReadable()) {
                    final String whereClause = "user_id=?";
                    final String[] args = {
                            userId
                    };
                    final Cursor cursor = database.query("user", new String[] {
                            "id"
                    }, whereClause, args);
                    if (cursor != null) {
                        // Only the first matching row is read, and the cursor and database are
                        // closed whether or not a row was found.
                        if (cursor.moveToNext()) {
                            dbId = CursorReader.getLongOrMin(cursor, "id");
                        }
                        cursor.close();
                    }
                    database.close();
                }
            }

            if (dbId != Long.MIN_VALUE) {
                // The cast applies to dbId before the addition. For example, row id 42 gives
                // 1000042, and the same user always gets the same id, so later messages share one
                // slot.
                notifyId = (int) dbId + 1000000;
            }
        }
        return notifyId;
    }

    public static void notifyUnread() {
        if (AccountManager.isRegistered()) {
            final int count = ChatDao.getTotalUnread();
            // Nothing is posted for zero unread messages, so unreadNotified stays false and
            // clearUnread later does nothing.
            if (count > 0) {
                unreadNotified = true;
                final String text = "你有" + count + "条未读消息";
                showNotificationWithFlag(ContextHolder.appContext, MainTabHostActivity.class, false,
                        4000, count, text, "捉友", text, getTabBundle(), getNotifyFlags());
            }
        }
    }

    public static void notifyNewNotice(final int type, final int count, final String title) {
        // The notice type goes through toNotifyId, so each of types 1, 3, 4 and 5 keeps its own
        // slot; each new notice of a type reuses that type's id.
        final int notifyId = toNotifyId(type);
        showNotification(ContextHolder.appContext, MainTabHostActivity.class, notifyId, count,
                title, "收到新通知", title, getTabBundle(), getNotifyFlags());
    }

    private static void notifyChatMessage(final Message2 message, final boolean performFlags) {
        String title = null;
        String content = null;
        String ticker = null;
        int count = 0;
        int notifyId = 2000;
        // A null message still produces a notification, with generic text, count 0 and the shared
        // id 2000, and it opens the main tabs instead of a chat.
        if (message == null) {
            title = "发来一条新消息";
            content = "";
            ticker = "发来一条新消息";
        } else {
            String name = UserDao.getNoteOrNick(message.userId);
            if (name == null) {
                title = "发来一条新消息";
                ticker = "发来一条新消息";
            } else {
                title = name;
                ticker = name + "给你发来一条新消息";
            }
            count = ChatDao.getUnreadCount(message.userId, message.groupId);
            // More than one unread message in the conversation shows a count instead of the text.
            // For example, 3 unread shows the count 3, while 1 shows the message's display text.
            if (count > 1) {
                content = "发来" + count + "条消息";
            } else {
                content = message.getDisplayText();
            }
            notifyId = findUserNotifyId(message.userId, message.groupId);
        }

        int flags;
        if (performFlags) {
            flags = getNotifyFlags();
        } else {
            // no sound or vibration
            flags = -4;
        }

        // The chat extras are built only for a real message, and their presence decides whether a
        // tap opens ChatActivity for that conversation or the main tabs on tab 1.
        Bundle extras = null;
        if (message != null) {
            extras = new Bundle(3);
            extras.putString("user_id", message.userId);
            extras.putString("group_id", message.groupId);
            extras.putBoolean("KEY_FROM_NOTIFICATION_CLICK", true);
        }
        if (extras == null) {
            showNotification(ContextHolder.appContext, MainTabHostActivity.class, notifyId, count,
                    ticker, title, content, getTabBundle(), flags);
        } else {
            showNotification(ContextHolder.appContext, ChatActivity.class, notifyId, count, ticker,
                    title, content, extras, flags);
        }
    }

    public static void notifyFriendRequest(final User user, final Notice notice) {
        if (notice != null) {
            final String text = notice.getText();
            if (text != null) {
                int notifyId = 2000;
                int unreadCount = 0;
                // Without a user, the notice falls back to id 2000 and a count of 0. With a user,
                // the id matches that user's chat notifications, so the notice shares the user's
                // chat notification id.
                if (user != null) {
                    notifyId = findUserNotifyId(user.userId, null);
                    unreadCount = ChatDao.getUnreadCount(user.userId, null);
                }

                showNotification(ContextHolder.appContext, MainTabHostActivity.class, notifyId,
                        unreadCount, text, "收到新通知", text, getTabBundle(), getNotifyFlags());
            }
        }
    }

    public static void notifyMessage(final MessageContentSCMsg receiveMessageMsg) {
        // Hands the message to notifyChatMessage with sound and vibration allowed.
        // receiveMessageMsg itself must not be null, because it is read without a check.
        final Message2 message = receiveMessageMsg.messageContent;
        notifyChatMessage(message, true);
    }

    public static void notifyMessages(final MessageListSCMsg receiveMsgListMsg) {
        if (receiveMsgListMsg != null) {
            final ArrayList<Message2> messages = receiveMsgListMsg.getMessages();
            if (messages != null) {
                final int size = messages.size();
                for (int i = 0; i < size; i++) {
                    final Message2 message = messages.get(i);
                    // Only the last message in a batch uses the normal flags, so a list of five
                    // messages produces at most one sound or vibration, on the fifth.
                    final boolean performFlags = (i + 1 == size);
                    notifyChatMessage(message, performFlags);
                }
            }
        }
    }

    public static void notifyPush(final PushPayload payload) {
        if (payload != null) {
            final String text = payload.getAlertText();
            if (text != null) {
                int notifyId = 1001;
                final int type = payload.getInt("type");
                // A "type" of Integer.MIN_VALUE is treated as missing, and the push keeps id 1001.
                if (type != Integer.MIN_VALUE) {
                    // the notice type is carried in the high 16 bits
                    final int subType = type >>> 16;
                    notifyId = toNotifyId(subType);
                    if (notifyId < 0) {
                        notifyId = 1001;
                    }
                }
                NotificationHelper.showNotificationWithFlag(ContextHolder.appContext,
                        MainTabHostActivity.class, true, notifyId, payload.badge, text, text, "收到新通知",
                        getTabBundle(), getNotifyFlags());
            }
        }
    }

    public static void cancelByType(final int type) {
        final int notifyId = toNotifyId(type);
        cancelNotification(ContextHolder.appContext, notifyId);
    }

    /**
     * Cancels rather than posts: it removes the one-to-one chat notification of userId, using the
     * same id that findUserNotifyId gives when posting.
     */
    public static void notifyUser(final String userId) {
        final int notifyId = findUserNotifyId(userId, null);
        cancelNotification(ContextHolder.appContext, notifyId);
    }

    private static int toNotifyId(final int type) {
        // Only types 1, 3, 4 and 5 have slots (3000–3003). Every other type returns -1, which
        // notifyPush replaces with 1001.
        int id = -1;
        switch (type) {
        case 1:
            id = 3000;
            break;
        case 3:
            id = 3001;
            break;
        case 4:
            id = 3002;
            break;
        case 5:
            id = 3003;
            break;
        }
        return id;
    }

    public static void clearUnread() {
        if (unreadNotified) {
            cancelNotification(ContextHolder.appContext, 4000);
            unreadNotified = false;
        }
    }

    public static void vibrate() {
        final Object service = ContextHolder.appContext.getSystemService(Context.VIBRATOR_SERVICE);
        final Vibrator vibrator = (Vibrator) service;
        // Android's pattern alternates off and on times in milliseconds: start at once, buzz 300,
        // pause 200, buzz 300, pause 200. The -1 below plays it once without repeating.
        final long[] pattern = {
                0, 300, 200, 300, 200
        };
        vibrator.vibrate(pattern, -1);
    }

    public static boolean checkUpdate() {
        boolean show = false;
        final int latestVersionCode = AppVersionTool.getLatestVersion();
        // A negative latest version skips the check entirely and returns false.
        if (latestVersionCode >= 0) {
            final int localVersionCode = AppVersionTool.getVersionCode(ContextHolder.appContext);
            if (localVersionCode < latestVersionCode) {
                final int notifyVersionCode = AppVersionTool.getNotificationVersion();
                // The notice is shown once per newer release. For example, local 10, latest 12 and
                // last notified 11 shows it and stores 12; the next call sees 12 is not below 12
                // and stays silent.
                if (notifyVersionCode < 0 || notifyVersionCode < latestVersionCode) {
                    show = true;
                }
                if (show) {
                    final StringBuilder builder = new StringBuilder(128);
                    builder.append("当期版本:");
                    builder.append(AppVersionTool.formatVersion(localVersionCode));
                    builder.append(", ");
                    builder.append("最新版本：");
                    final String versionText = AppVersionTool.formatVersion(latestVersionCode);
                    builder.append(versionText);
                    final String text = builder.toString();
                    final String title = "捉友新版本发布啦";
                    showNotification(ContextHolder.appContext, MainTabHostActivity.class, 6000, 0,
                            title, title, text, getTabBundle(), -4);
                    AppVersionTool.setNotificationVersion(latestVersionCode);
                }
            }
        }
        return show;
    }

    /**
     * Every notification that opens the main tabs passes this bundle, so a tap lands on tab 1.
     */
    private static Bundle getTabBundle() {
        final Bundle bundle = new Bundle(2);
        bundle.putInt("tabid", 1);
        return bundle;
    }

    private static int getNotifyFlags() {
        // no sound or vibration outside the active time
        int flags = -4;
        if (UnreadManager.isActiveTime()) {
            // DEFAULT_ALL has every bit set, and each disabled setting clears its bit. For
            // example, with audio off and vibration on, -1 & ~DEFAULT_SOUND gives -2, which keeps
            // vibration and lights.
            flags = Notification.DEFAULT_ALL;
            if (!SettingDao.isEnableMessageAudio()) {
                flags &= ~Notification.DEFAULT_SOUND;
            }
            if (!SettingDao.isEnableMessageViber()) {
                flags &= ~Notification.DEFAULT_VIBRATE;
            }
        }
        return flags;
    }
}
