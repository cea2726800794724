/*
 * Serves the friends list and blacklist from the local user database and starts their remote
 * refreshes. The two request starters share the static currentRequest, so starting either one
 * cancels whichever request is still held there. Most read methods load every friend through
 * UserDao.getFriends and pass the list through filterContacts with one of the package's
 * ContactFilter implementations, sometimes sorting by DistanceComparator; the count methods turn a
 * null list into 0. searchContacts, getBlacklist and countBlacklist instead query the user,
 * friends and blacks tables directly through the ExternalDatabase from UserDao.openDb.
 */
package com.welvazo.catchyou.contacts;

import android.database.Cursor;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.api.RequestHelper;
import com.welvazo.catchyou.api.profile.RelationListTask;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.model.ConversationKey;
import com.welvazo.catchyou.model.DistanceComparator;
import com.welvazo.catchyou.model.User;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.api.RequestHandle;
import com.welvazo.sdk.database.CursorReader;
import com.welvazo.sdk.db.ExternalDatabase;
import com.welvazo.sdk.util.ListSorter;
import com.welvazo.sdk.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 联系人数据仓库
 */
public final class ContactRepository {

    /**
     * 监听列表
     */
    private static HashSet listeners = new HashSet(2);
    /**
     * 当前的请求
     */
    public static RequestHandle currentRequest = null;

    /**
     * 请求好友列表
     * 
     */
    public static RequestHandle startFriendsRequest(ApiCallback callback) {
        // Only one request is tracked at a time: a pending friends or blacklist request left in
        // currentRequest is cancelled and cleared before the new one takes its place.
        if (currentRequest != null) {
            currentRequest.cancel(true);
            currentRequest = null;
        }

        // The handle is both stored and returned, so the caller can use it and a later
        // startFriendsRequest or startBlacklistRequest can cancel it.
        currentRequest = ErrorMessenger.getFriends(callback);
        return currentRequest;
    }

    /**
     * 获取本地缓存的所有联系人
     * 
     * @return 缓存的联系人列表
     */
    public static ArrayList getAllContacts() {
        ArrayList contacts = null;

        contacts = UserDao.getFriends();

        // UserDao.getFriends can return null, which is passed through unsorted; otherwise the list
        // is ordered by DistanceComparator before it is returned.
        if (contacts != null) {
            // sort
            ListSorter.sort(contacts, new DistanceComparator());
        }

        return contacts;
    }

    /**
     * 获取联系人（带筛选器）
     * 
     * @param filter 筛选器
     * @return 过滤后的联系人列表，为空时返回 null
     */
    private static ArrayList filterContacts(ContactFilter filter) {
        ArrayList all = UserDao.getFriends();
        // A missing friends list and a filter that matches nothing both give null rather than an
        // empty list. For example, 5 friends with none hidden makes getUnsortedContacts return
        // null and countContacts return 0.
        if (all != null) {
            ArrayList filtered = new ArrayList();
            User contact;
            for (Iterator i = all.iterator(); i.hasNext(); ) {
                contact = (User) i.next();
                // Null entries are skipped before the filter runs, so filters that call methods on
                // the contact never receive null.
                if (contact != null && filter.accept(contact)) {
                    filtered.add(contact);
                }
            }

            // 返回
            return filtered.size() == 0 ? null : filtered;
        }

        return null;
    }

    /**
     * 搜索联系人
     * 
     * @param k 搜索关键词
     * @return
     */
    public static ArrayList searchContacts(String k) {
        // A null or empty keyword returns null without opening the database.
        if (!(k == null || k.length() == 0)) {
            ExternalDatabase db = UserDao.openDb();
            // When openReadable fails, the method falls through to the final return null.
            if (db.openReadable()) {
                // Wrapping the keyword in % turns LIKE into a substring match: for k = "li", each
                // of nick, note, nick_pinyin and note_pinyin is tested against %li%. The join with
                // friends limits hits to users that have a friends row.
                String target = "%" + k + "%";
                Cursor cursor = db.rawQuery(
                        "SELECT user.* FROM user,friends WHERE user.user_id=friends.user_id AND (user.nick LIKE ? OR user.note LIKE ? OR user.nick_pinyin LIKE ? OR user.note_pinyin LIKE ?)",
                        new String[] {
                                target,
                                target,
                                target,
                                target
                        });

                ArrayList contacts = null;
                if (cursor != null) {
                    // A query with no matches yields an empty list, not null, unlike
                    // filterContacts. Results keep database order and are not sorted by distance.
                    contacts = new ArrayList(cursor.getCount());

                    while (cursor.moveToNext()) {
                        User u = new User();
                        u.readCursor(cursor);
                        contacts.add(u);
                    }

                    cursor.close();
                }

                db.close();
                return contacts;
            }
        }

        return null;
    }

    /**
     * 保存联系人数据
     * 
     * @param contacts 好友数据
     */
    public static void saveContacts(ArrayList contacts) {
        long start = System.currentTimeMillis();

        UserDao.replaceFriends(contacts);
        String message = "### Friends DB:" + (System.currentTimeMillis() - start);
        Logger.logMarker();

        for (Object listener : listeners) {
        }
    }

    /**
     * 请求远程黑名单数据
     * 
     */
    public static RequestHandle startBlacklistRequest(final ApiCallback callback) {

        // Shares currentRequest with startFriendsRequest, so a blacklist request cancels a pending
        // friends request and the reverse.
        if (currentRequest != null) {
            currentRequest.cancel(true);
            currentRequest = null;
        }

        // Targets the relation/blacklist path with null parameters, passing the caller's callback
        // and a new RelationListTask to RequestHelper.request.
        currentRequest = RequestHelper.request(
                "relation/blacklist",
                null,
                callback,
                new RelationListTask());

        return currentRequest;
    }

    /**
     * 获取已缓存的联系人数据
     * 
     * @return 本地缓存的联系人信息列表
     */
    public static ArrayList getCachedContacts() {
        // Unlike getAllContacts, returns the list exactly as UserDao.getFriends gives it: unsorted
        // and possibly null.
        return UserDao.getFriends();
    }

    /**
     * 获取 isHidden() 为 true 的联系人，并按距离排序。
     * 
     * @return
     */
    public static ArrayList getSortedContacts() {
        // Sorting happens after filtering, so only the hidden contacts are ordered; a null result
        // is returned as is.
        ArrayList contacts = getUnsortedContacts();
        // sort by distance
        if (contacts != null) {
            ListSorter.sort(contacts, new DistanceComparator());
        }

        return contacts;
    }

    /**
     * 获取 isHidden() 为 true 的联系人
     * 
     * @return 联系人列表，为空时返回 null
     */
    public static ArrayList getUnsortedContacts() {
        return filterContacts(new ContactFlagFilter());
    }

    /**
     * 统计 isHidden() 为 true 的联系人数量
     * 
     * @return 联系人数量
     */
    public static int countContacts() {
        // Builds the whole filtered list only to take its size; the null that stands for no
        // matches maps to 0.
        ArrayList all = getUnsortedContacts();
        return all == null ? 0 : all.size();
    }

    /**
     * 获取 isHidden() 为 false 的联系人
     * 
     * @return 联系人列表，为空时返回 null
     */
    public static ArrayList getUnflaggedContacts() {
        // The filter is the complement of ContactFlagFilter, so each non-null cached friend lands
        // in exactly one of this list and getUnsortedContacts.
        return filterContacts(new NegatedContactFlagFilter());
    }

    /**
     * 获取 isLimited() 为 true 的联系人
     * 
     * @return 联系人列表，为空时返回 null
     */
    public static ArrayList getOContacts() {
        return filterContacts(new ContactTypeFilter());
    }

    /**
     * 统计 isLimited() 为 true 的联系人数量
     * 
     * @return 联系人数量
     */
    public static int countOContacts() {
        ArrayList all = getOContacts();
        return all == null ? 0 : all.size();
    }

    /**
     * 获取 isLimited() 为 false 的联系人
     * 
     * @return 联系人列表，为空时返回 null
     */
    public static ArrayList getNotOContacts() {
        // Together with getOContacts, this splits the non-null cached friends by isLimited().
        return filterContacts(new NegatedContactTypeFilter());
    }

    /**
     * 获取 isNotExpired() 为 true 的联系人
     * 
     * @return 联系人列表，为空时返回 null
     */
    public static ArrayList getEContacts() {
        return filterContacts(new ContactEntryFilter());
    }

    /**
     * 统计 isNotExpired() 为 true 的联系人数量
     * 
     * @return 联系人数量
     */
    public static int countEContacts() {
        ArrayList all = getEContacts();
        return all == null ? 0 : all.size();
    }

    /**
     * 获取 isNotExpired() 为 false 的联系人
     * 
     * @return 联系人列表，为空时返回 null
     */
    public static ArrayList getNotEContacts() {
        // NegatedContactEntryFilter also accepts null, but filterContacts drops null entries
        // first, so only contacts whose isNotExpired() is false come back.
        return filterContacts(new NegatedContactEntryFilter());
    }

    /**
     * 获取 isRelationOn() 为 true 的联系人
     * 
     * @return 联系人列表，为空时返回 null
     */
    public static ArrayList getPContacts() {
        return filterContacts(new ContactPinFilter());
    }

    /**
     * 统计 isRelationOn() 为 true 的联系人数量
     * 
     * @return 联系人数量
     */
    public static int countPContacts() {
        ArrayList all = getPContacts();
        return all == null ? 0 : all.size();
    }

    /**
     * 获取 isRelationOn() 为 false 的联系人
     * 
     * @return 联系人列表，为空时返回 null
     */
    public static ArrayList getNotPContacts() {
        // Together with getPContacts, this splits the non-null cached friends by isRelationOn().
        return filterContacts(new NegatedContactPinFilter());
    }

    /**
     * 获取黑名单的所有用户数据
     * 
     * @return
     */
    public static ArrayList getBlacklist() {
        ExternalDatabase db = UserDao.openDb();

        // When the database cannot be opened readable, the error is logged and null is returned.
        if (db.openReadable()) {
            Cursor cursor = db.query(
                    "blacks",
                    null,
                    null,
                    null);

            ArrayList usernames = null;
            ArrayList blacklist = null;

            // Null is also returned when the blacks query fails or the table has no rows, because
            // usernames then stays null.
            if (cursor != null) {
                int amount = cursor.getCount();
                String message = "getBlacks:黑名单数量:" + amount;
                Logger.logMarker();
                if (amount > 0) {
                    usernames = new ArrayList(cursor.getCount());

                    // Load user id from blacklist table.
                    while (cursor.moveToNext()) {
                        // Ids that fail ConversationKey.isValid are dropped, so the result can be
                        // shorter than countBlacklist, which counts every row of blacks.
                        String covertName = CursorReader.getString(cursor, "user_id", null, false);
                        if (covertName != null && ConversationKey.isValid(covertName)) {
                            usernames.add(covertName);
                        }
                    }
                }

                cursor.close();
            }

            // Load contact from users table according to user id
            if (usernames != null) {
                StringBuffer sb = new StringBuffer();
                int count = usernames.size();
                for (int i = 0; i < count; i++) {
                    if (i != 0) {
                        sb.append(",");
                    }

                    // quote as SQL string literal, escaping embedded quotes
                    sb.append("'" + ((String) usernames.get(i)).replace("'", "''") + "'");
                }

                // All profiles are fetched in one query with the ids written into the SQL text
                // rather than bound. For ids A and B the statement ends with IN ('A','B').
                String sql = "SELECT * FROM user WHERE user_id IN (" + sb.toString() + ")";
                cursor = db.rawQuery(
                        sql,
                        null);

                HashMap profiles = null;
                if (cursor != null) {
                    profiles = new HashMap(cursor.getCount());

                    while (cursor.moveToNext()) {
                        User u = new User();
                        u.readCursor(cursor);

                        // Rows without a userId are not mapped, because the lookup below is keyed
                        // by id.
                        if (u.userId != null) {
                            profiles.put(u.userId, u);
                        }
                    }

                    cursor.close();
                }

                // If the profile query itself returns no cursor, blacklist stays null even though
                // valid ids were found.
                if (profiles != null) {
                    // The output follows the order of the blacks rows, not of the user query, and
                    // an id with no user row still appears as a new User with only userId set. For
                    // blacks rows A and B where only A has a profile, the result is [A's profile,
                    // User with userId B]. An id listed twice in blacks appears twice, both times
                    // as the same profile object.
                    blacklist = new ArrayList(count);

                    String luid;
                    User u;
                    for (Iterator i = usernames.iterator(); i.hasNext();) {
                        luid = (String) i.next();
                        u = (User) profiles.get(luid);
                        if (u == null) {
                            u = new User();
                            u.userId = luid;
                        }

                        blacklist.add(u);
                    }
                }
            }

            db.close();
            return blacklist;
        } else {
            Logger.logError("数据库无法打开");
            return null;
        }
    }

    /**
     * 统计黑名单
     * 
     * @return
     */
    public static int countBlacklist() {
        // Stays 0 when the database is not readable, the query fails or no row comes back.
        int deleted = 0;

        ExternalDatabase db = UserDao.openDb();

        if (db.openReadable()) {
            Cursor cursor = db.rawQuery(
                    "SELECT count(*) as co FROM blacks",
                    null);

            if (cursor != null) {
                if (cursor.moveToNext()) {
                    // Reads the aliased column co, which counts every row of blacks whether or not
                    // its id is valid.
                    deleted = CursorReader.getInt(cursor, "co", 0);
                }

                cursor.close();
            }

            db.close();
        }

        return deleted;
    }

    /**
     * 获取 hasStatus() 为 false 且 isLimited() 为 true 的联系人，并按距离排序；
     * hasLoginStatus() 为 true 时返回 null
     * 
     * @return
     */
    public static ArrayList getContactsIfAllowed() {
        // When AccountManager.hasLoginStatus() is true, null is returned without reading any
        // contacts.
        if (AccountManager.hasLoginStatus()) {
            return null;
        }

        // Otherwise keeps the contacts that have no status and are limited, sorted by
        // DistanceComparator, or returns null when none match.
        ArrayList allowed = filterContacts(new BlacklistAllowedFilter());
        if (allowed != null) {
            ListSorter.sort(allowed, new DistanceComparator());
        }

        return allowed;
    }


    public static void prepare() {
    }

}
