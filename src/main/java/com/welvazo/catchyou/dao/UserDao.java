/*
 * Keeps the local user, friends, blacks and account tables in step with User and AccountProfile
 * objects. Most public methods get the database from openDb, check openReadable or openWritable,
 * run their writes or queries, then close it; when that check fails they return false, zero or
 * null without touching any table. Friends and blacks hold bare user_id rows while profile data
 * lives in user, so the replace methods upsert into user before rebuilding an id table, and the
 * friend queries join the two. Batch methods wrap their loops in one transaction.
 */
package com.welvazo.catchyou.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvazo.catchyou.model.AccountProfile;
import com.welvazo.catchyou.model.SocialAccount;
import com.welvazo.catchyou.model.User;
import com.welvazo.sdk.database.ContentValuesUtil;
import com.welvazo.sdk.database.CursorReader;
import com.welvazo.sdk.db.ExternalDatabase;
import com.welvazo.sdk.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;

public final class UserDao extends DbBase {

    /**
     * Writes the user's relation flags, removes its friends row, then adds a blacks row; returns
     * true whenever the database opened, whatever the individual writes returned.
     */
    public static boolean saveUser(User user) {
        boolean result = false;
        if (user != null) {
            ExternalDatabase db = openDb();
            if (db.openReadable()) {
                updateRelation(db, user);
                if (user != null) {
                    deleteFriend(db, user.userId);
                    insertBlack(db, user.userId);
                }
                result = true;
                db.close();
            }
        }
        return result;
    }

    /**
     * Writes the user's relation flags and deletes its blacks row when it has a user_id; returns
     * true whenever the database opened.
     */
    public static boolean addBlack(User user) {
        boolean result = false;
        if (user != null) {
            ExternalDatabase db = openDb();
            if (db.openReadable()) {
                updateRelation(db, user);
                if (user != null) {
                    String userId = user.userId;
                    if (userId != null) {
                        db.delete("blacks", "user_id=?", new String[] {userId});
                    }
                }
                result = true;
                db.close();
            }
        }
        return result;
    }

    /**
     * Sets only the relation column of the matching user row, and only when
     * ContentValuesUtil.putIntIfValid accepts the flags; the caller must pass a non-null user and
     * an open database.
     */
    private static void updateRelation(ExternalDatabase db, User user) {
        final String[] whereArgs = new String[] {user.userId};
        final ContentValues values = new ContentValues(2);
        ContentValuesUtil.putIntIfValid(values, "relation", user.getFlags());
        db.update("user", values, "user_id=?", whereArgs);
    }

    /**
     * Upserts keyed on user_id, so an existing row with the same id is updated rather than
     * duplicated; the caller owns the open database and closes it.
     */
    public static boolean upsertUser(User user, ExternalDatabase db) {
        final boolean r = db.upsert("user", user.toContentValues(), "user_id");
        // the message is built but not handed to the logger
        String message = "insertOrUpdateUser:" + r;
        Logger.logMarker();
        return r;
    }

    /**
     * Always returns true, whatever number of rows the delete removed.
     */
    private static boolean deleteFriend(ExternalDatabase db, String userId) {
        String message = "deleteFriend:" + db.delete("friends", "user_id=?", new String[] {userId});
        Logger.logMarker();
        return true;
    }

    /**
     * A null userId returns false without touching the database; otherwise the result is true
     * unless insert returns -1.
     */
    private static boolean insertBlack(ExternalDatabase db, String userId) {
        boolean result = false;
        if (userId != null) {
            final ContentValues values = new ContentValues(1);
            values.put("user_id", userId);
            final long r = db.insert("blacks", values);
            String message = "insertBlacks:" + r;
            Logger.logMarker();
            result = r != -1;
        }
        return result;
    }

    /**
     * retVal starts true and turns false when insert returns a negative id or throws; result stays
     * false if friendId is null or the database does not open writable.
     */
    public static boolean addFriend(String friendId) {
        boolean retVal = true;
        boolean result = false;
        if (friendId != null) {
            ExternalDatabase db = openDb();
            if (db.openWritable()) {
                try {
                    ContentValues cv = new ContentValues(1);
                    cv.put("user_id", friendId);
                    long r = db.insert("friends", cv);
                    String message = "insertOrUpdateUser:" + r;
                    Logger.logMarker();
                    if (r < 0) {
                        retVal = false;
                    }
                } catch (Exception e) {
                    retVal = false;
                }
                db.close();
                result = retVal;
            }
        }
        return result;
    }

    /**
     * Only the user_status column of the matching row is changed; true means the database opened,
     * not that a row matched.
     */
    public static boolean updateUserStatus(String userId, int status) {
        boolean result = false;
        if (userId != null) {
            ExternalDatabase db = openDb();
            if (db.openReadable()) {
                String[] whereArgs = new String[] {userId};
                ContentValues values = new ContentValues(1);
                values.put("user_status", status);
                db.update("user", values, "user_id=?", whereArgs);
                result = true;
                db.close();
            }
        }
        return result;
    }

    /**
     * Users are upserted first so that every friends row points at a user row the friend queries
     * can join. The friends table is then emptied and refilled, so an empty list leaves no
     * friends. There is no catch here: an exception from any write leaves the transaction unmarked
     * and propagates to the caller once endTransaction has run.
     */
    public static boolean replaceFriends(ArrayList<User> users) {
        boolean result = false;
        if (users != null) {
            ExternalDatabase db = openDb();
            if (db.openWritable()) {
                db.beginTransaction();
                try {
                    for (User user : users) {
                        if (user != null) {
                            db.upsert("user", user.toContentValues(), "user_id");
                        }
                    }
                    db.delete("friends", null, null);
                    for (User user : users) {
                        if (user != null) {
                            ContentValues cv = new ContentValues(1);
                            cv.put("user_id", user.userId);
                            db.insert("friends", cv);
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                result = true;
                db.close();
            }
        }
        return result;
    }

    /**
     * Returns 0 when the database does not open, the cursor is null or no row comes back;
     * otherwise the count read from the co alias.
     */
    public static int countFriends() {
        int result = 0;
        ExternalDatabase db = openDb();
        if (db.openReadable()) {
            Cursor cursor = db.rawQuery("SELECT count(*) as co FROM friends", null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    result = CursorReader.getInt(cursor, "co", 0);
                }
                cursor.close();
            }
            db.close();
        }
        return result;
    }

    /**
     * Returns the first user row with this id, or null when none matches or the database does not
     * open.
     */
    public static User getUser(String userId) {
        User result = null;
        ExternalDatabase db = openDb();
        if (db.openReadable()) {
            Cursor cursor = db.query("user", null, "user_id=?", new String[] {userId});
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    result = new User();
                    result.readCursor(cursor);
                }
                cursor.close();
            }
            db.close();
        }
        return result;
    }

    /**
     * Upserts the profile into user, then clears the account table and inserts one row, so account
     * holds a single row afterwards. With no SocialAccount the row carries only user_id; for
     * example, profile.userId "u1" with a null account gives the row {user_id: u1}. The result is
     * true only when the insert returns a non-negative id and the upsert also succeeded.
     */
    public static boolean saveAccount(AccountProfile profile) {
        boolean result = false;
        if (profile != null) {
            ExternalDatabase db = openDb();
            if (db.openReadable()) {
                boolean r = upsertUser(profile, db);
                db.delete("account", null, null);
                ContentValues values;
                if (profile.account == null) {
                    values = new ContentValues(1);
                } else {
                    SocialAccount account = profile.account;
                    values = new ContentValues();
                    ContentValuesUtil.putLongIfValid(values, "phone", account.phone);
                    ContentValuesUtil.putStringIfNotNull(values, "rr_uid", account.rrUid);
                    ContentValuesUtil.putStringIfNotNull(values, "rr_token", account.rrToken);
                    ContentValuesUtil.putStringIfNotNull(values, "rr", account.rrInfo);
                    ContentValuesUtil.putStringIfNotNull(values, "wb_uid", account.wbUid);
                    ContentValuesUtil.putStringIfNotNull(values, "wb_token", account.wbToken);
                    ContentValuesUtil.putStringIfNotNull(values, "wb", account.wbInfo);
                }
                ContentValuesUtil.putStringIfNotNull(values, "user_id", profile.userId);
                result = db.insert("account", values) >= 0 && r;
                db.close();
            }
        }
        return result;
    }

    /**
     * The null where clause applies the update to every row of account, which saveAccount leaves
     * at one; only the non-null Weibo fields are written, and a null profile or account returns
     * false.
     */
    public static boolean updateWeiboAccount(AccountProfile profile) {
        boolean result = false;
        if (profile != null && profile.account != null) {
            ExternalDatabase db = openDb();
            if (db.openReadable()) {
                SocialAccount account = profile.account;

                ContentValues values = new ContentValues();
                ContentValuesUtil.putStringIfNotNull(values, "wb_uid", account.wbUid);
                ContentValuesUtil.putStringIfNotNull(values, "wb_token", account.wbToken);
                ContentValuesUtil.putStringIfNotNull(values, "wb", account.wbInfo);
                db.update("account", values, null, null);

                result = true;
                db.close();
            }
        }
        return result;
    }

    /**
     * The blacks delete sits outside the null checks, so a null or empty list still empties
     * blacks; users are upserted into user before their blacks rows are re-added, and null entries
     * are skipped in both loops.
     */
    public static boolean replaceBlacks(ArrayList<User> blacks) {
        boolean result = false;
        ExternalDatabase db = openDb();
        if (db.openWritable()) {
            db.beginTransaction();
            try {
                if (blacks != null) {
                    for (User u : blacks) {
                        if (u != null) {
                            String message = "insertBlacks:" + db.upsert("user", u.toContentValues(), "user_id");
                            Logger.logMarker();
                        }
                    }
                }
                db.delete("blacks", null, null);
                if (blacks != null) {
                    for (User u : blacks) {
                        if (u != null) {
                            insertBlack(db, u.userId);
                        }
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            result = true;
            db.close();
        }
        return result;
    }

    /**
     * Prefers the note and falls back to the nick when the note is null or empty; for example,
     * note "" and nick "Ann" return "Ann". Returns null when no row matches.
     */
    public static String getNoteOrNick(String userId) {
        String result = null;
        ExternalDatabase db = openDb();
        if (db.openReadable()) {
            String whereArgs[] = {userId};
            Cursor c = db.query("user", new String[] {"nick", "note"}, "user_id=?", whereArgs);
            if (c != null) {
                if (c.moveToNext()) {
                    result = CursorReader.getString(c, "note", null, false);
                    if (result == null || result.length() == 0) {
                        result = CursorReader.getString(c, "nick", null, false);
                    }
                }

                c.close();
            }
            db.close();
        }
        return result;
    }

    /**
     * The join returns only friend ids that also have a user row: with friends holding a and b but
     * user holding only a, the set is {a}. Returns null if the database does not open or the
     * cursor is null, and an empty set when there are no friends.
     */
    public static HashSet getFriendIds() {
        HashSet<String> result = null;
        ExternalDatabase db = openDb();
        if (db.openReadable()) {
            Cursor c = db.rawQuery("SELECT user.user_id as uid FROM user,friends WHERE user.user_id=friends.user_id ", null);
            if (c != null) {
                result = new HashSet<String>(c.getCount());
                while (c.moveToNext()) {
                    String userId = CursorReader.getString(c, "uid", null, false);
                    if (userId != null) {
                        result.add(userId);
                    }
                }
                c.close();
            }
            db.close();
        }
        return result;
    }

    /**
     * Opens and closes the database around a single updateRelation call.
     */
    public static boolean updateUserRelation(User user) {
        boolean result = false;
        if (user != null) {
            ExternalDatabase db = openDb();
            if (db.openReadable()) {
                updateRelation(db, user);
                result = true;
                db.close();
            }
        }
        return result;
    }

    /**
     * Upserts each non-null user in one transaction without touching friends or blacks; a null
     * list commits an empty transaction and returns true.
     */
    public static boolean updateUsers(ArrayList<User> users) {
        ExternalDatabase db = openDb();
        boolean result = false;
        if (db.openWritable()) {
            db.beginTransaction();
            try {
                if (users != null) {
                    for (User u : users) {
                        if (u != null) {
                            String message = "insertBlacks:" + db.upsert("user", u.toContentValues(), "user_id");
                            Logger.logMarker();
                        }
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            result = true;
            db.close();
        }
        return result;
    }

    /**
     * Same join as getFriendIds but builds full User objects from user.*, sized to the cursor
     * count; returns null when the database or cursor is unavailable.
     */
    public static ArrayList<User> getFriends() {
        ArrayList<User> result = null;
        ExternalDatabase db = openDb();
        if (db.openReadable()) {
            Cursor c = db.rawQuery("SELECT user.* FROM user,friends WHERE user.user_id=friends.user_id ", null);
            if (c != null) {
                result = new ArrayList<User>(c.getCount());
                while (c.moveToNext()) {
                    User user = new User();
                    user.readCursor(c);
                    result.add(user);
                }
                c.close();
            }
            db.close();
        }
        return result;
    }

    /**
     * Returns true whenever the database opens, whether or not a friends row matched.
     */
    public static boolean removeFriend(String friendId) {
        boolean result = false;
        ExternalDatabase db = openDb();
        if (db.openReadable()) {
            deleteFriend(db, friendId);
            result = true;
            db.close();
        }
        return result;
    }

    /**
     * A null entry makes updateRelation throw, which the catch absorbs so the whole batch rolls
     * back; result is still set true once the database opened.
     */
    public static boolean updateRelations(ArrayList<User> friends) {
        boolean result = false;
        if (friends != null) {
            ExternalDatabase db = openDb();
            if (db.openReadable()) {
                db.beginTransaction();
                try {
                    for (User user : friends) {
                        updateRelation(db, user);
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    // failures leave the transaction unmarked, so it is rolled back
                } finally {
                    db.endTransaction();
                }
                result = true;
                db.close();
            }
        }
        return result;
    }

    /**
     * Copies each user's relation state into the notify column; as in updateRelations, one
     * throwing entry rolls back every update but the method still returns true.
     */
    public static boolean updateNotify(ArrayList<User> users) {
        boolean result = false;
        if (users != null) {
            ExternalDatabase db = openDb();
            if (db.openReadable()) {
                db.beginTransaction();
                try {
                    for (User user : users) {
                        String[] args = new String[] {user.userId};
                        ContentValues cv = new ContentValues(1);
                        cv.put("notify", user.getRelationState());
                        db.update("user", cv, "user_id=?", args);
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    // failures leave the transaction unmarked, so it is rolled back
                } finally {
                    db.endTransaction();
                }
                result = true;
                db.close();
            }
        }
        return result;
    }

    /**
     * Writes getRelationStart and getRelationEnd into my_time_start and my_time_end for each user,
     * all within one transaction.
     */
    public static boolean updateMyTimeRange(ArrayList<User> users) {
        boolean result = false;
        if (users != null) {
            ExternalDatabase db = openDb();
            if (db.openReadable()) {
                db.beginTransaction();
                try {
                    for (User user : users) {
                        String[] args = new String[] {user.userId};
                        ContentValues cv = new ContentValues(2);
                        cv.put("my_time_start", user.getRelationStart());
                        cv.put("my_time_end", user.getRelationEnd());
                        db.update("user", cv, "user_id=?", args);
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    // failures leave the transaction unmarked, so it is rolled back
                } finally {
                    db.endTransaction();
                }
                result = true;
                db.close();
            }
        }
        return result;
    }

}
