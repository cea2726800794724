/*
 * Handles the summary response of unread notices. parse keeps the permission array as a parsed
 * PermissionNotice, and the friend-request, recommend, remind and system-notice entries (main
 * types 1, 3, 4, 5) as raw JSON objects with count, type, name and timestamp. handleResult records
 * each category's stored unread value, adds a friend when the friend-request summary has type 2,
 * saves one GroupNotice per non-empty category, lets the permission list save itself, then calls
 * refresh. refresh sends unread broadcasts and UI notifications; toString builds a summary text.
 */
package com.welvazo.catchyou.notice.parser;

import android.database.Cursor;
import android.os.Bundle;

import com.welvazo.catchyou.api.protocol.base.BaseResponse;
import com.welvazo.catchyou.dao.ChatDao;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.model.GroupNotice;
import com.welvazo.catchyou.model.Notice;
import com.welvazo.catchyou.model.User;
import com.welvazo.catchyou.util.AppBroadcasts;
import com.welvazo.catchyou.util.Notifier;
import com.welvazo.sdk.database.CursorReader;
import com.welvazo.sdk.db.ExternalDatabase;
import com.welvazo.sdk.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NoticeManager extends BaseResponse {
    
    // API返回数据中各类消息的键
    public static String permissionKey = "permission";
    /**
     * These keys, like permissionKey, are static but not final, so any code can change the JSON
     * key each category is read from.
     */
    public static String friendRequestKey = "friend_request";
    public static String recommendKey = "recommend";
    public static String remindKey = "remind";
    public static String systemNoticeKey = "system_notice";
    
    // 各类消息
    public PermissionNotice permissionNotices = null;
    public JSONObject friendRequest = null;
    public JSONObject recommend = null;
    public JSONObject remind = null;
    public JSONObject systemNotice = null;
    
    /**
     * Maps a main type to the conversation-table unread value that handleResult reads before
     * saving this response; refresh compares new counts against it.
     */
    private HashMap unreadCounts = new HashMap(4);
    
    /**
     * handleResult, refresh and toString walk the types in this order; type 2 is absent because
     * permission notices arrive as a parsed list.
     */
    private int[] noticeTypes = {1, 3, 4, 5};
    
    /**
     * A type outside the four listed returns Integer.MIN_VALUE, which every count > 0 check treats
     * as empty.
     */
    private int countOf(int type) {
        int count = Integer.MIN_VALUE;
        
        switch (type) {
            case 1:
                count = countOfObject(friendRequest);
                break;
            case 3:
                count = countOfObject(recommend);
                break;
            case 4:
                count = countOfObject(remind);
                break;
            case 5:
                count = countOfObject(systemNotice);
                break;
        }
        
        return count;
    }
    
    /**
     * A null summary object counts as 0, and so does one with no count key.
     */
    private static int countOfObject(JSONObject json) {
        return json != null ? JsonUtil.optInt(json, "count", 0) : 0;
    }
    
    /**
     * Prefers Notice.buildMessage for the category's summary type and name, and uses a generic
     * text with the count only when that returns null. Callers reach it only with count > 0, so
     * the summary object is non-null there; other types give "".
     */
    private String textOf(int type, int count) {
        String text = "";
        int value;
        
        switch (type) {
            case 1:
                String friendName = nameOf(friendRequest);
                value = JsonUtil.optIntOrMin(friendRequest, "type");
                text = Notice.buildMessage(1, value, friendName);
                if (text == null) {
                    text = "收到" + count + "条新的好友申请";
                }
                break;
            case 3:
                String rcdUserName = nameOf(recommend);
                value = JsonUtil.optIntOrMin(recommend, "type");
                text = Notice.buildMessage(3, value, rcdUserName);
                if (text == null) {
                    text = "收到" + count + "条新的地点推荐";
                }
                break;
            case 4:
                String rmdUserName = nameOf(remind);
                value = JsonUtil.optIntOrMin(remind, "type");
                text = Notice.buildMessage(4, value, rmdUserName);
                if (text == null) {
                    text = "收到" + count + "条新的附近好友提醒";
                }
                break;
            case 5:
                String sysUserName = nameOf(systemNotice);
                value = JsonUtil.optIntOrMin(systemNotice, "type");
                text = Notice.buildMessage(5, value, sysUserName);
                if (text == null) {
                    text = "收到" + count + "条新的系统通知";
                }
                break;
        }
        
        return text;
    }
    
    /**
     * Returns name, then social_name as a fallback, or null for a null object or when both keys
     * are absent.
     */
    private static String nameOf(JSONObject json) {
        String text;
        
        if (null == json) {
            text = null;
        } else {
            text = JsonUtil.optString(json, "name");
            if (null == text) {
                text = JsonUtil.optString(json, "social_name");
            }
        }
        
        return text;
    }
    
    /**
     * A null object yields Long.MIN_VALUE; for a missing key, the value comes from optLongOrMin.
     */
    private static long timeOf(JSONObject json) {
        return json != null ? JsonUtil.optLongOrMin(json, "timestamp") : Long.MIN_VALUE;
    }
    
    private int permissionCount() {
        return permissionNotices == null ? 0 : permissionNotices.getCount();
    }
    
    /**
     * Sums the four category counts and the permission list size; for example, 2 friend requests,
     * 1 recommend and 3 permission items give 6.
     */
    private int totalCount() {
        return countOfObject(friendRequest) + countOfObject(recommend) + countOfObject(remind) + countOfObject(systemNotice) + permissionCount();
    }
    
    @Override
    public final void parse() {
        final JSONObject json = takeJsonObject();
        
        // The permission array is parsed eagerly into Notice items, while countOf, textOf and
        // timeOf read the other four categories from their raw objects on demand.
        final JSONArray array = json == null ? null : json.optJSONArray(permissionKey);
        if (null != array) {
            permissionNotices = new PermissionNotice();
            permissionNotices.parseItems(array);
        }
        // Without data every source stays null, as for the permission list above.
        if (json == null) {
            return;
        }
        friendRequest = json.optJSONObject(friendRequestKey);
        recommend = json.optJSONObject(recommendKey);
        remind = json.optJSONObject(remindKey);
        systemNotice = json.optJSONObject(systemNoticeKey);
    }
    
    @Override
    public final void handleResult(String url, Bundle extra) {
        super.handleResult(url, extra);
        
        // This first pass must run before saveConversations below, so that it captures the unread
        // values stored before this response's summaries are written; refresh compares against
        // them later.
        for (int i = 0; i < noticeTypes.length; ++i) {
            final int type = noticeTypes[i];
            final int count = countOf(type);
            
            if (count > 0) {
                // 获取未处理前的未读消息数
                ExternalDatabase db = ChatDao.openDb();
                int unread;
                // If the database cannot be opened, no cursor comes back or the type has no
                // conversation row, unread is taken as 0.
                if (db.openReadable()) {
                    String[] whereArgs = new String[] { String.valueOf(type) };
                    Cursor cursor = db.query("conversation", new String[] { "unread" }, "notice_main_type=?", whereArgs);
                    if (cursor != null) {
                        unread = cursor.moveToNext() ? CursorReader.getInt(cursor, "unread", 0) : 0;
                        cursor.close();
                    } else {
                        unread = 0;
                    }
                    db.close();
                } else {
                    unread = 0;
                }
                unreadCounts.put(type, unread); // 用于在refresh中比较未读消息数,以判断是否需要UI通知
            }
        }
        
        // type为2时添加好友
        if (null != friendRequest) {
            // The friend-request summary's type field, not an action key, decides whether its user
            // is added through the same path FriendRequestParser uses.
            int action = JsonUtil.optIntOrMin(friendRequest, "type");
            if (action == 2) {
                String userId = JsonUtil.optString(friendRequest, "user_id");
                FriendRequestParser.parseBody(userId);
            }
        }

        // 保存消息条数
        ArrayList<GroupNotice> noticeList = new ArrayList<GroupNotice>(4);
        // Second pass builds one GroupNotice per category with a positive count, carrying its
        // text, count and summary timestamp; the list is empty when no count is above 0.
        for (int i = 0; i < noticeTypes.length; ++i) {
            final int type = noticeTypes[i];
            final int count = countOf(type);
            
            if (count > 0) {
                String text = textOf(type, count);
                GroupNotice item = new GroupNotice(type, text, count);
                long ts;
                switch (type) {
                case 1:
                    ts = timeOf(friendRequest);
                    break;
                case 3:
                    ts = timeOf(recommend);
                    break;
                case 4:
                    ts = timeOf(remind);
                    break;
                case 5:
                    ts = timeOf(systemNotice);
                    break;
                default:
                    ts = Long.MIN_VALUE;
                    break;
                }
                item.timestamp = ts;
                noticeList.add(item);
            }
        }
        
        // 保存到数据库
        ChatDao.saveConversations(noticeList);
        
        // 保存权限列表
        if (permissionNotices != null && permissionNotices.getCount() > 0) {
            // The permission list saves its items through NoticeListParser.handleResult, which
            // also runs the base handling again with the same url and extra.
            permissionNotices.handleResult(url, extra);
        }
        
        // Notifications are sent last, after every save.
        refresh();
    }
    
    /**
     * Reads only the parsed fields and unreadCounts, so it does nothing when the total is 0 or
     * less.
     */
    public final void refresh() {
        final int total = totalCount();
        if (total <= 0) { return; }
        
        // When a single category holds the whole total, a broadcast for that main type is sent;
        // otherwise a general unread-count broadcast is sent. For example, 3 friend requests alone
        // give total 3 and type 1, while adding one permission item makes the total 4 and falls
        // through to the general broadcast.
        if (total == countOfObject(friendRequest)) {
            AppBroadcasts.sendNoticeMainTypeUnread(1);
        } else if (total == countOfObject(recommend)) {
            AppBroadcasts.sendNoticeMainTypeUnread(3);
        } else if (total == countOfObject(remind)) {
            AppBroadcasts.sendNoticeMainTypeUnread(4);
        } else if (total == countOfObject(systemNotice)) {
            AppBroadcasts.sendNoticeMainTypeUnread(5);
        } else {
            AppBroadcasts.sendUnreadCount(null, null);
        }
        
        // 发送UI通知
        for (int i = 0; i < noticeTypes.length; ++i) {
            final int type = noticeTypes[i];
            final int count = countOf(type);
            
            if (count <= 0) { continue; }
            
            // A type with no recorded value counts as 0 unread, so any positive count for it
            // notifies.
            Integer c = (Integer)unreadCounts.get(type); // 取出保存的未处理过的未读消息数
            int unread = c == null ? 0 : c.intValue();
            // For example, a stored unread of 2 and a new count of 5 notify with the text for 5;
            // equal values send nothing.
            if (count != unread) {
                // 未读消息数发生变化，需要UI通知
                Notifier.notifyNewNotice(type, count, textOf(type, count));
            }
        }
        
        // 发送各个权限列表中的UI通知
        if (permissionNotices != null) {
            // A permission item notifies only when it is non-null and UserDao returns a user for
            // its userId.
            int count = permissionNotices.getCount();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    // 获取Notice对象
                    Notice notice = permissionNotices.getItem(i);
                    if (null != notice) {
                        // 本地数据库中存在该用户
                        String userId = notice.userId;
                        User user = UserDao.getUser(userId);
                        if (null != user) {
                            Notifier.notifyFriendRequest(user, notice);
                        }
                    }
                }
            }
        }
    }
    
    @Override
    public final String toString() {
        String text;
        
        // A zero total returns a fixed text at once. Otherwise the text starts with the text of
        // the first permission item whose user exists locally and has non-null text, or with a
        // generic permission text carrying the count. Each non-empty category's text is then
        // appended.
        int total = totalCount();
        if (total == 0) {
            return "消息数为0";
        }
        
        int count = permissionCount();
        if (count > 0) {
            // 设置权限列表的通知，优先于其他事件
            String permissionText = null;
            if (count > 0) {
                for (int j = 0; j < count; j++) {
                    // 获取Notice对象
                    Notice notice = permissionNotices.getItem(j);
                    if (null == notice) { continue; }
                    // 本地数据库中存在该用户
                    String userId = notice.userId;
                    if (null != UserDao.getUser(userId)) {
                        permissionText = notice.getText();
                        if (null != permissionText) {
                            break;
                        }
                    }
                }
                
                if (null == permissionText) {
                    permissionText = "收到" + count + "条新的开放位置申请";
                }
            } else {
                permissionText = null;
            }
            text = permissionText;
        } else {
            text = null;
        }
        
        // Texts are joined with commas; for example, a permission text and 2 recommends give the
        // permission text, a comma, then the recommend text.
        for (int i = 0; i < noticeTypes.length; ++i) {
            final int type = noticeTypes[i];
            count = countOf(type);
            if (count > 0) {
                if (text != null) {
                    text += ",";
                }
                String t = textOf(type, count);
                if (text == null) {
                    text = t;
                } else {
                    text += t;
                }
            }
        }
        
        // Reached only when the total is negative, because any positive total means some count
        // above 0 produced text.
        if (text == null) {
            text = "未知消息类型";
        }
        
        return text;
    }
    
}
