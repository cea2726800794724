/*
 * Parses permission notices, main type 2. Subtype 1 records a message, the time range and
 * permission_id. Subtype 2 records the time range, permission_id and an action; for action 1, it
 * writes the range into the matching local user row and sends a friend-relation broadcast, at most
 * once per instance. Subtype 3 and unknown subtypes only log. NoticeManager creates a fresh
 * instance for each permission array it parses.
 */
package com.welvazo.catchyou.notice.parser;

import android.content.ContentValues;

import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.model.Notice;
import com.welvazo.catchyou.util.AppBroadcasts;
import com.welvazo.sdk.db.ExternalDatabase;
import com.welvazo.sdk.util.JsonUtil;
import com.welvazo.sdk.util.Logger;

import org.json.JSONObject;

public final class PermissionNotice extends NoticeListParser {
    
    @Override
    protected final int getType() { return 2; }
    
    /**
     * Set by the first action-1 item and never reset, so later action-1 items in the same instance
     * still update the database but send no broadcast.
     */
    boolean notified = false;
    
    @Override
    protected final boolean parseItem(JSONObject obj, Notice item) {
        int subType = item.getSubType();
        
        switch (subType) {
        case 1: {
            item.setMessage(JsonUtil.optString(obj, "message"));
            // A missing time_start or time_end defaults to 0.
            long start = JsonUtil.optLong(obj, "time_start", 0L);
            item.setTimeStart(start);
            long end = JsonUtil.optLong(obj, "time_end", 0L);
            item.setTimeEnd(end);
            item.setPermissionId(JsonUtil.optString(obj, "permission_id"));
            break;
        }
        case 2:
        {
            long start = JsonUtil.optLong(obj, "time_start", 0L);
            item.setTimeStart(start);
            long end = JsonUtil.optLong(obj, "time_end", 0L);
            item.setTimeEnd(end);
            String permissionId = JsonUtil.optString(obj, "permission_id");
            item.setPermissionId(permissionId);
            
            int action = JsonUtil.optIntOrMin(obj, "action");
            item.setAction(Integer.valueOf(action));

            // The range just stored on the item is read back and written to user rows matching
            // user_id. A null userId skips the write but not the broadcast below.
            if (action == 1) {
                String userId = item.userId;
                long timeStart = item.getTimeStart();
                long timeEnd = item.getTimeEnd();
                
                // 根据userId将时间段写入本地user表的his_time_start和his_time_end
                if (userId != null) {
                    ExternalDatabase db = UserDao.openDb();
                    if (db.openReadable()) {
                        String[] whereArgs = new String[] { userId };
                        ContentValues values = new ContentValues(2);
                        values.put("his_time_start", timeStart);
                        values.put("his_time_end", timeEnd);
                        db.update("user", values, "user_id=?", whereArgs);
                        db.close();
                    }
                }
                
                // 只广播一次
                if (!notified) {
                    notified = true;
                    // The broadcast uses flag 1500, while FriendRequestParser.parseBody uses 1000.
                    AppBroadcasts.sendFriendRelationChangedWithFlag(1500, item.userId, true);
                }
            }
            
            break;
        }
        case 3:
            // This branch and the default one only log; parseItem still returns true, so the base
            // parser keeps the item.
            Logger.logError("Noitce: PERSON_WATCH_ME: TODO:");
            break;
        default:
            Logger.logError("Noitce: unknown sub type:" + subType + " of main type " + (item.type >>> 16));
            break;
        }
        
        return true;
    }
    
}
