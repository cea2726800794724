package com.welvazo.catchyou.dao;

import org.json.JSONException;
import android.content.ContentValues;
import android.database.Cursor;

import com.welvazo.catchyou.model.AvatarUrls;
import com.welvazo.catchyou.model.ConversationKey;
import com.welvazo.catchyou.model.GroupNotice;
import com.welvazo.catchyou.model.Message2;
import com.welvazo.catchyou.model.Notice;
import com.welvazo.sdk.database.ContentValuesUtil;
import com.welvazo.sdk.database.CursorReader;
import com.welvazo.sdk.db.ExternalDatabase;
import com.welvazo.sdk.database.manager.DbManager;
import com.welvazo.sdk.file.FileUtils;
import com.welvazo.sdk.util.Logger;
import com.welvazo.sdk.util.TimeUtils;

import java.util.ArrayList;

/**
 * All static functions.
 * 
 */
public final class ChatDao extends DbBase {

    /**
     * Returns 0 if no conversation is found.
     */
    public static int getUnreadCount(String userId, String groupId) {

        int count = 0;
        ExternalDatabase database = openDb();
        if (database.openWritable() == true) {
            // Chat conversations are stored with a negative notice_main_type, and only the first
            // matching row's unread count is read.
            Cursor cursor = database.query("conversation",
                    null, "group_id=? AND user_id=? AND notice_main_type < 0",
                    new String[] {
                            ConversationKey.toKey(groupId), ConversationKey.toKey(userId)
                    });

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    count = CursorReader.getInt(cursor, "unread", 0);
                    break;
                }
                cursor.close();
            }

            database.close();
        }
        return count;
    }

    private static GroupNotice findByNoticeType(DbManager database, int noticeType) {

        GroupNotice conversation = null;
        // Notice conversations are upserted keyed on notice_main_type, so only the first row for a
        // main type is taken.
        Cursor cursor = database.query("conversation",
                null, "notice_main_type =?",
                new String[] {
                        String.valueOf(noticeType)
                });

        if (cursor != null) {
            while (cursor.moveToNext()) {
                conversation = new GroupNotice();
                conversation.readFromCursor(cursor);
                break;
            }
            cursor.close();
        }
        return conversation;
    }

    /**
     * Returns null if no conversation is found.
     */
    private static GroupNotice findConversation(DbManager database,
            String groupId, String userId) {
        GroupNotice conversation = null;
        // The negative main type filter keeps a notice conversation that shares these keys from
        // being returned.
        Cursor cursor = database.query("conversation",
                null, "group_id=? AND user_id=? AND notice_main_type < 0",
                new String[] {
                        ConversationKey.toKey(groupId), ConversationKey.toKey(userId)
                });

        if (cursor != null) {
            while (cursor.moveToNext()) {
                conversation = new GroupNotice();
                conversation.readFromCursor(cursor);
                break;
            }
            cursor.close();
        }
        return conversation;
    }

    public static ArrayList getRecentConversations(int count) {

        ArrayList data = null;
        ExternalDatabase database = openDb();
        if (database.openReadable() == true) {
            final String sql = "SELECT * FROM conversation"
                    + " WHERE timestamp<=?"
                    + " ORDER BY timestamp DESC LIMIT ?";

            // Long.MAX_VALUE as the upper bound lets every timestamp through, so only the ordering
            // and the limit shape the result.
            Cursor cursor = database.rawQuery(sql, new String[] {
                    String.valueOf(Long.MAX_VALUE),
                    String.valueOf(count),
            });
            if (cursor != null) {
                data = new ArrayList(cursor.getCount());

                while (cursor.moveToNext()) {
                    final GroupNotice conversation = new GroupNotice();
                    conversation.readFromCursor(cursor);
                    data.add(conversation);
                }
                cursor.close();
            }
            database.close();
        }
        return data;
    }

    public static ArrayList getNotices(long startTime, int count, int type) {
        ArrayList data = null;
        ExternalDatabase database = openDb();
        if (database.openReadable() == true) {
            // The upper 16 bits of type hold the main type. The lower bound is that main type with
            // zero low bits; for example, type 3 gives 196608. The upper bound comes from
            // Notice.encodeMainType.
            final int upperBound = Notice.encodeMainType(type);
            final String sql = "SELECT * FROM notice"
                    + " WHERE type>=?"
                    + " AND type<=?"
                    + " AND timestamp<?"
                    + " ORDER BY timestamp DESC LIMIT ?";

            // startTime is exclusive, so the oldest timestamp of one page can be passed as the
            // next page's start.
            Cursor cursor = database.rawQuery(sql, new String[] {
                    String.valueOf((type << 16) + 0),
                    String.valueOf(upperBound),
                    String.valueOf(startTime),
                    String.valueOf(count),
            });
            if (cursor != null) {
                data = new ArrayList(cursor.getCount());

                while (cursor.moveToNext()) {
                    final Notice n = new Notice();
                    n.loadNotice(cursor);
                    data.add(n);
                }
                cursor.close();
            }
            database.close();
        }
        return data;
    }

    /**
     * Load messages from database. Result list keep ascending order.
     * 
     * @return null if there is an error in database, empty list is a valid
     *         result.
     */
    public static ArrayList getMessages(long startTime, String other) {

        String log = "group_id:" + null + ", user_id:" + other
                + ", startTime:" + startTime + ", count:" + 10;
        Logger.logMarker();

        // Read database to get messages and notices.
        ArrayList data = null;
        ExternalDatabase database = openDb();
        if (database.openReadable()) {
            StringBuilder sql = new StringBuilder("SELECT * FROM ");
            sql.append("message");
            sql.append(" WHERE ").append("group_id").append("=?");
            sql.append(" AND ").append("user_id").append("=?");
            sql.append(" AND ").append("timestamp").append("<?");
            sql.append(" ORDER BY ").append("timestamp").append(" DESC LIMIT ?");

            // Only one-to-one chats are read here, because the group key is built from null. The
            // newest 10 rows before startTime come back newest first.
            Cursor cursor = database.rawQuery(sql.toString(), new String[] {
                    ConversationKey.toKey(null),
                    ConversationKey.toKey(other),
                    String.valueOf(startTime),
                    String.valueOf(10)
            });

            if (cursor != null) {
                data = new ArrayList(cursor.getCount());

                while (cursor.moveToNext()) {
                    // Rows flagged is_notice are rebuilt as Notice and the others as Message2, so
                    // the list mixes both types.
                    if (CursorReader.getBoolean(cursor, "is_notice", false)) {
                        Notice notice = new Notice();
                        notice.loadMessage(cursor);
                        data.add(notice);
                    } else {
                        Message2 msg = new Message2();
                        msg.loadFromCursor(cursor);
                        data.add(msg);
                    }
                }

                cursor.close();
            }

            database.close();
        }

        // Reverse.
        ArrayList list = null;
        // Reverses the descending query result into ascending timestamp order. A failed open
        // leaves the result null rather than empty.
        if (data != null) {
            int size = data.size();
            list = new ArrayList(size);
            for (int i = size - 1; i >= 0; i--) {
                list.add(data.get(i));
            }
        }
        return list;
    }

    /**
     * Search from user table with given keyword.
     * 
     * @return List of {@link GroupNotice}, or null if the keyword is empty or
     *         the database could not be read.
     */
    public static ArrayList searchConversations(String keyword) {

        if (keyword == null || keyword.length() == 0) {
            return null;
        }

        ArrayList result = null;

        ExternalDatabase db = openDb();
        if (db.openReadable()) {
            // The keyword is wrapped in % for a substring match, and any % or _ inside it also act
            // as wildcards.
            final String kw = "%" + keyword + "%";
            // Returns only chat conversations whose user matches by nick, note or their pinyin
            // forms, newest first, at most 30.
            final String sql = "SELECT conversation.*"
                    + " FROM user,conversation"
                    + " WHERE conversation.notice_main_type < 0"
                    + " AND user.user_id = conversation.user_id"
                    + " AND (user.nick LIKE ? OR user.note LIKE ? OR user.nick_pinyin LIKE ? OR user.note_pinyin LIKE ?)"
                    + " ORDER BY timestamp DESC"
                    + " LIMIT ?";
            Cursor cursor = db.rawQuery(sql, new String[] {
                    kw,
                    kw,
                    kw,
                    kw,
                    String.valueOf(30)
            });

            if (cursor != null) {
                result = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    GroupNotice conv = new GroupNotice();
                    conv.readFromCursor(cursor);
                    result.add(conv);

                }
                cursor.close();
            }
            db.close();
        }
        return result;
    }

    /**
     * A conversation is valid if it has a group key, a user key or a
     * non-negative notice main type.
     */
    public static boolean isValidConversation(GroupNotice conversation) {

        boolean valid = false;
        if (conversation != null) {
            if (ConversationKey.isValid(conversation.groupId)) {
                valid = true;
            } else if (ConversationKey.isValid(conversation.userId)) {
                valid = true;
            } else if (conversation.noticeMainType >= 0) {
                valid = true;
            } else {
                String log = "### invalid converstion:" + conversation.groupId + ":"
                        + conversation.userId + ":" + conversation.noticeMainType;
                Logger.logMarker();
            }
        }
        return valid;
    }

    public static boolean deleteMessage(Message2 msg) {

        boolean result = true;

        ExternalDatabase db = ChatDao.openDb();
        if (db.openWritable()) {
            final String CLAUSE = "message_id=?";

            // Only the message row is deleted; the conversation summary and its unread count stay
            // as they are.
            db.delete("message", CLAUSE, new String[] {
                msg.messageId
            });
            db.close();
        } else {
            result = false;
        }

        return result;
    }

    public static boolean saveMessage(final Message2 message, boolean incUnread) {

        boolean result = true;
        // A null message counts as success and nothing is written.
        if (null == message) {
            return result;
        }

        String log = "insert message:" + message;
        Logger.logMarker();

        ExternalDatabase db = ChatDao.openDb();
        if (db.openWritable()) {
            result = upsertMessage(db, message, incUnread);
            db.close();
        } else {
            result = false;
        }

        return result;
    }

    public static boolean saveNotice(final Notice notice, boolean incUnread) throws JSONException {
        boolean result = true;
        ExternalDatabase db = ChatDao.openDb();
        if (db.openWritable()) {
            result = upsertNotice(db, notice, incUnread);
            db.close();
        } else {
            result = false;
        }
        return result;
    }

    private static boolean resetConversationMainType(DbManager database, ContentValues values) {

        // Chat conversations are always written with main type -1. The key also includes group_id
        // and user_id, so each chat keeps its own row.
        values.put("notice_main_type", -1);
        return database.upsert("conversation", values,
                new String[] {
                        "group_id", "user_id", "notice_main_type"
                });
    }

    private static boolean upsertMessage(DbManager database, Message2 message, boolean incUnread) {

        if (null == message) {
            return false;
        }

        boolean result = true;
        // The message row is written first, and its result is combined with the conversation write
        // below.
        result = database.upsert("message",
                message.toContentValues(),
                "message_id");

        // Create or update conversation.
        {
            // Looks up by the message's group and user keys, so one conversation row tracks the
            // whole chat.
            GroupNotice conversation = findConversation(database, message.groupId, message.userId);
            boolean isNewConversation = (conversation == null);
            if (isNewConversation) {
                conversation = new GroupNotice();
            }
            // Messages sent by me never raise the unread count. A new conversation starts at 1 for
            // an incoming message and at 0 otherwise. With incUnread false the count is not
            // touched.
            if (incUnread) {
                if (true == isNewConversation) {
                    if (false == message.sentByMe) {
                        conversation.unread = 1;
                    } else {
                        conversation.unread = 0;
                    }
                } else {
                    if (false == message.sentByMe) {
                        conversation.unread++;
                    }
                }
            }
            conversation.groupId = message.groupId;
            conversation.userId = message.userId;
            // The summary time and text follow the message just saved.
            conversation.timestamp = message.timestamp;
            conversation.show = message.getDisplayText();

            if (ChatDao.isValidConversation(conversation)) {
                ContentValues values = conversation.toContentValues();
                // The upsert sits left of && so it runs even when the message write already
                // failed.
                result = resetConversationMainType(database, values) && result;
            } else {
                result = false;
            }
        }

        return result;
    }

    private static boolean upsertNotice(DbManager database, Notice notice, boolean incUnread) {
        if (notice == null) {
            return true;
        }

        boolean result;

        // Main type 2 marks a notice that is stored in the message table as a chat message.
        final boolean isChatMessage = (notice.type >>> 16) == 2;

        if (isChatMessage) {
            result = database.upsert("message",
                    notice.toMessage().toContentValues(),
                    "message_id");
        } else {
            // Other notices go to the notice table, keyed by notice_id.
            ContentValues values = new ContentValues(8);

            ContentValuesUtil.putStringIfNotNull(values, "notice_id", notice.messageId);
            ContentValuesUtil.putIntIfValid(values, "type", notice.type);
            ContentValuesUtil.putLongIfValid(values, "timestamp", notice.timestamp);
            ContentValuesUtil.putStringIfNotNull(values, "user_id", ConversationKey.toKey(notice.userId));
            ContentValuesUtil.putStringIfNotNull(values, "nick", notice.nick);
            // Avatar and params are stored as their string forms, and only when present.
            if (notice.avatar != null) {
                ContentValuesUtil.putStringIfNotNull(values, "avatar", notice.avatar.toString());
            }
            if (notice.params != null) {
                ContentValuesUtil.putStringIfNotNull(values, "params", notice.params.toString());
            }

            result = database.upsert("notice", values, "notice_id");
        }

        // Create or update conversation.
        {
            GroupNotice conversation;

            // Chat-style notices share the user's one-to-one chat conversation; other notices
            // share one conversation per main type.
            if (isChatMessage) {
                conversation = findConversation(database, null, notice.userId);
            } else {
                conversation = findByNoticeType(database, notice.type >>> 16);
            }

            // create empty converstion obj
            boolean isNewConversation = (conversation == null);
            if (isNewConversation) {
                // A new conversation is seeded from the notice. Unlike messages, every notice
                // raises unread when incUnread is set, since there is no sender check.
                conversation = new GroupNotice(notice);
                if (incUnread) {
                    conversation.unread = 1;
                }
            } else {
                if (incUnread) {
                    conversation.unread++;
                }
            }

            conversation.timestamp = notice.timestamp;
            conversation.show = notice.getText();

            if (ChatDao.isValidConversation(conversation)) {
                ContentValues values = conversation.toContentValues();
                if (isChatMessage) {
                    result = resetConversationMainType(database, values) && result;
                } else {
                    // Keyed only on notice_main_type, so every notice of one main type updates the
                    // same row.
                    result = database.upsert("conversation", values,
                            new String[] {
                                "notice_main_type"
                            }) && result;
                }

            } else {
                result = false;
            }
        }

        return result;
    }

    private static boolean writeMessageStatus(ExternalDatabase database,
            String messageId, int messageStatus) {

        ContentValues values = new ContentValues(2);
        // message_id is written back with its own value, so only message_status actually changes.
        ContentValuesUtil.putStringIfNotNull(values, "message_id", messageId);
        ContentValuesUtil.putIntIfValid(values, "message_status", messageStatus);
        database.update("message", values,
                "message_id=?", new String[] {
                    messageId
                });

        return true;
    }

    public static boolean setMessageStatus(String id, int status) {

        boolean result = false;
        if (id != null) {
            ExternalDatabase db = ChatDao.openDb();
            if (db.openWritable()) {
                writeMessageStatus(db, id, status);
                db.close();
                result = true;
            }
        }
        return result;
    }

    public static boolean insertSystemNotice(String userId, String nick, String content) {

        Notice notice = new Notice();
        // The user id doubles as the notice id, so a later system notice for the same user
        // replaces the earlier one.
        notice.messageId = userId;
        notice.type = 327680;
        notice.nick = nick;
        notice.timestamp = TimeUtils.getCurrentSeconds();
        notice.setMessage(content);

        String logo = FileUtils.getAssetUrl("logo.png");
        // The same asset URL fills all three avatar fields.
        notice.avatar = new AvatarUrls(logo, logo, logo);

        boolean saved = false;
        // Exceptions from saving are logged and reported as false rather than thrown.
        try {
            saved = ChatDao.saveNotice(notice, true);
        } catch (Exception e) {
            saved = false;
            Logger.logExceptionWithTag(e, "insert system notice");
        }
        return saved;
    }

    public static boolean saveMessages(ArrayList list) {
        // Nothing to insert.
        if (null == list || 0 == list.size()) {
            return true;
        }

        String log = "insert message:" + list.size();
        Logger.logMarker();

        boolean result = true;

        ExternalDatabase database = ChatDao.openDb();
        if (database.openWritable()) {
            // All messages go in one transaction. A failed upsert only clears the result and the
            // transaction still commits. An exception skips setTransactionSuccessful, so the batch
            // is not marked successful.
            database.beginTransaction();
            try {
                for (int i = 0; i < list.size(); i++) {
                    // Every message in the batch counts toward unread unless it was sent by me.
                    if (!upsertMessage(database, (Message2) list.get(i), true)) {
                        result = false;
                    }
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                result = false;
            } finally {
                database.endTransaction();
            }
            database.close();
        } else {
            result = false;
        }
        return result;
    }

    public static boolean updateMessagesStatus(ArrayList msgs, int status) {

        // Unlike the save methods, a null list reports failure here.
        if (null == msgs) {
            return false;
        }

        boolean result = false;

        ExternalDatabase database = ChatDao.openDb();
        if (database.openWritable()) {
            database.beginTransaction();
            try {
                for (int i = 0; i < msgs.size(); i++) {
                    Message2 message = (Message2) msgs.get(i);
                    writeMessageStatus(database, message.messageId, status);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.logException(e);
            } finally {
                database.endTransaction();
            }

            database.close();
            // True once the database opened, even if an exception was logged partway through the
            // batch.
            result = true;
        }
        return result;
    }

    public static boolean saveNotices(ArrayList list, boolean incUnread) {

        if (null == list) {
            return true;
        }

        boolean fail = false;

        ExternalDatabase database = ChatDao.openDb();
        if (database.openWritable()) {
            // There is no transaction here: each notice is written on its own, and one failure
            // does not stop the rest.
            for (Object oNotice : list) {
                Notice n = (Notice) oNotice;
                if (!upsertNotice(database, n, incUnread)) {
                    fail = true;
                }
            }
            database.close();
        } else {
            fail = true;
        }

        return !fail;
    }

    /**
     * Returns null if no notification is available yet.
     */
    public static GroupNotice getSpecialConversation() {

        GroupNotice result;
        ExternalDatabase database = openDb();
        if (true == database.openWritable()) {
            // Reads the conversation for main type 5. Returns null if none exists or the database
            // cannot open.
            result = findByNoticeType(database, 5);
            database.close();
        } else {
            result = null;
        }
        return result;
    }

    public static ArrayList getUnsentMessages(String userId) {

        String log = "group_id:" + null + ", user_id:" + userId + ", count:" + 100;
        Logger.logMarker();

        // Read database to get messages and notices.
        ArrayList list = null;
        ExternalDatabase database = ChatDao.openDb();
        if (database.openReadable()) {
            // Only three columns are selected, so the other Message2 fields keep their defaults.
            // Group, user and sender are filled from the arguments.
            StringBuilder sql = new StringBuilder("SELECT ");
            sql.append("message_id").append(", ");
            sql.append("message_status").append(", ");
            sql.append("is_notice");
            sql.append(" FROM ");
            sql.append("message");
            sql.append(" WHERE ");
            sql.append("group_id").append("=?");
            sql.append(" AND ").append("user_id").append("=?");
            // Picks up to 100 incoming one-to-one messages whose status is not 6, skipping
            // audio/ilbc content.
            sql.append(" AND ").append("send_by_me").append(" = 0");
            sql.append(" AND ").append("message_status").append(" != ").append(6);
            sql.append(" AND  ").append("content_type").append("!= 'audio/ilbc' LIMIT ?");

            Cursor cursor = database.rawQuery(sql.toString(), new String[] {
                    ConversationKey.toKey(null),
                    ConversationKey.toKey(userId),
                    String.valueOf(100)
            });

            if (cursor != null) {
                list = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    Message2 msg = new Message2();

                    if (cursor != null) {
                        msg.messageId = CursorReader.getString(cursor, "message_id", null, false);
                        msg.isNotice = CursorReader.getBoolean(cursor, "is_notice", false);
                        msg.messageStatus = CursorReader.getInt(cursor, "message_status", 0);
                    }

                    msg.groupId = null;
                    msg.userId = userId;
                    msg.sentByMe = false;
                    list.add(msg);
                }
                cursor.close();
            }

            database.close();
        }

        return list;
    }

    public static boolean saveConversations(ArrayList data) {
        if (null == data) {
            return true;
        }

        boolean result = true;

        ExternalDatabase db = ChatDao.openDb();
        if (db.openWritable()) {
            for (Object obj : data) {
                GroupNotice note = (GroupNotice) obj;
                boolean ok;
                // Invalid entries are logged and mark failure, but the remaining conversations are
                // still written.
                if (!ChatDao.isValidConversation(note)) {
                    ok = false;
                    String log = "insert invalid conversation: " + note;
                    Logger.logMarker();
                } else {
                    ok = db.upsert("conversation",
                            note.toContentValues(),
                            new String[] {
                                "notice_main_type",
                            });
                }

                if (ok == false) {
                    result = false;
                }
            }
            db.close();
        } else {
            result = false;
        }

        return result;
    }

    public static int getTotalUnread() {

        int count = 0;

        ExternalDatabase db = ChatDao.openDb();
        if (db.openWritable()) {
            // Only positive counts are summed, so a negative value in one row never lowers the
            // total.
            String sql = "SELECT sum(unread) as sumunread FROM conversation WHERE unread > 0";
            Cursor cursor = db.rawQuery(sql, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    count = CursorReader.getInt(cursor, "sumunread", 0);
                    break;
                }
                cursor.close();
            }
            db.close();
        }

        return count;
    }

    public static Message2 getMessage(String messageId) {

        // A null id is logged and returns null without opening the database.
        if (null == messageId) {
            Logger.logError("fail to get message: id is null");
            return null;
        }
        Message2 result = null;

        ExternalDatabase db = ChatDao.openDb();
        if (db.openReadable()) {
            Cursor cursor = db.query("message", null, "message_id=?", new String[] {
                messageId
            });
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    result = new Message2();
                    result.loadFromCursor(cursor);
                    break;
                }
                cursor.close();
            }
            db.close();
        }

        return result;
    }

    public static Notice getNotice(String messageId) {

        Notice result = null;

        ExternalDatabase db = ChatDao.openDb();
        if (db.openReadable()) {
            // Looks up by notice_id. Returns null if no row matches or the database cannot open.
            Cursor cursor = db.query("notice", null, "notice_id=?", new String[] {
                messageId
            });
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    result = new Notice();
                    result.loadNotice(cursor);
                    break;
                }
                cursor.close();
            }
            db.close();
        }

        return result;
    }
}
