/*
 * Base for the notice parsers. parse takes the response's JSON array, and parseItems turns each
 * object in it into a Notice. It fills the common fields, swaps the nick for a locally stored note
 * when the current account's user table has one, then hands the object to the subclass's
 * parseItem. getType supplies the main type that is packed into the high 16 bits of each item's
 * type. handleResult later saves the collected items through ChatDao, with a flag that is true
 * only for the unread-count URL.
 */
package com.welvazo.catchyou.notice.parser;

import android.database.Cursor;
import android.os.Bundle;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.api.protocol.base.BaseResponse;
import com.welvazo.catchyou.dao.ChatDao;
import com.welvazo.catchyou.model.AvatarUrls;
import com.welvazo.catchyou.model.Notice;
import com.welvazo.sdk.database.CursorReader;
import com.welvazo.sdk.db.InternalDatabase;
import com.welvazo.sdk.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class NoticeListParser extends BaseResponse {
    
    /**
     * Raw list of Notice objects that stays null until parseItems sees a non-null array, so before
     * that getCount gives 0 and getItem gives null.
     */
    ArrayList items = null;
    
    protected abstract int getType();

    protected abstract boolean parseItem(JSONObject obj, Notice item);
    
    public final int getCount() {
        return items == null ? 0 : items.size();
    }
    
    /**
     * A negative or out-of-range position returns null instead of throwing.
     */
    public final Notice getItem(int location) {
        if (items != null && location >= 0 && location < items.size()) {
            return (Notice)items.get(location);
        }
        
        return null;
    }
    
    @Override
    public final void parse() {
        final JSONArray array = takeJsonArray();
        parseItems(array);
    }
    
    @Override
    public final void handleResult(String url, Bundle extra) {
        super.handleResult(url, extra);

        // 将信息保存到数据库
        if (url.equals("notice/unread_message_count")) {
            ChatDao.saveNotices(items, true);
        } else {
            ChatDao.saveNotices(items, false);
        }
    }
    
    public final void parseItems(final JSONArray array) {
        // A null array leaves items as they were; otherwise each call replaces items with a new
        // list.
        if (array == null) { return; }
        
        final int len = array.length();
        // Sized to the array length, but entries that are not objects are skipped, so the list can
        // end up shorter.
        items = new ArrayList(len);
        
        for (int i = 0; i < len; ++i) {
            final JSONObject obj = array.optJSONObject(i);
            if (obj == null) { continue; }
            
            final Notice item = new Notice();
            
            // The main type goes in the high 16 bits and the subtype, defaulting to 1, in the low
            // bits. For example, main type 2 with type 3 gives 2<<16 + 3 = 131075, and item.type
            // >>> 16 recovers 2.
            item.type = (getType() << 16) + JsonUtil.optInt(obj, "type", 1);
            item.userId = JsonUtil.optString(obj, "user_id");
            item.timestamp = JsonUtil.optLongOrMin(obj, "timestamp");
            item.messageId = JsonUtil.optString(obj, "notice_id");
            
            // The generated id joins the packed type, the user id and the timestamp, e.g.
            // "65537:42:1000" for subtype 1 of main type 1, user 42 and timestamp 1000.
            if (null == item.messageId) {
                item.messageId = item.type + ":" + item.userId + ":" + item.timestamp; // 没有notice_id时自己生成
            }
            
            /**********查询短备注名**********/
            item.nick = JsonUtil.optString(obj, "name");
            // name is read first, and nick only when name is absent; either one may still be
            // replaced by the local note below.
            if (item.nick == null) {
                item.nick = JsonUtil.optString(obj, "nick");
            }

            String note = null;
            String userId = item.userId;
            // Opens the signed-in account's internal database for each item and reads the note
            // column of the first user row matching user_id. If the database cannot be opened, no
            // cursor comes back or no row matches, note stays null.
            if (userId != null) {
                String accountId = AccountManager.getUserId();
                InternalDatabase db = new InternalDatabase(accountId);
                if (db.openReadable()) {
                    String[] whereArgs = new String[]{userId};
                    String[] projection = new String[] { "note" };
                    Cursor cursor = db.query("user", projection, "user_id=?", whereArgs);
                    if (null != cursor) {
                        if(cursor.moveToNext()) {
                            // 客户端本地备注名
                            note = CursorReader.getString(cursor, "note", null, false);
                        } else {
                            note = null;
                        }
                        cursor.close();
                    } else {
                        note = null;
                    }
                    db.close();
                } else {
                    note = null;
                }
            }
            
            if (note == null) {
                // 如果短备注名为NULL则用nick替代
                note = item.nick;
            }
            
            // A local note, whenever one was found, wins over the server-provided name or nick.
            item.nick = note;
            
            item.avatar = AvatarUrls.fromJsonObject(obj, "avatar");

            // The subclass fills its type-specific fields last, after the common fields and the
            // nick; the item is added whatever parseItem returns.
            parseItem(obj, item);
            items.add(item);
        }
    }
    
}
