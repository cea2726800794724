/*
 * Fills the type-specific fields of friend-request notices, main type 1, after the base
 * NoticeListParser has created each Notice and its common fields. Subtype 1 reads a message,
 * match_by, social_name and request_id; subtype 2 reads match_by, request_id and an action;
 * subtype 3 reads social_name and match_by. When a subtype 2 item has action 1, parseBody adds its
 * user as a friend and broadcasts the change. NoticeManager calls the same static method from its
 * summary handling.
 */
package com.welvazo.catchyou.notice.parser;

import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.model.Notice;
import com.welvazo.catchyou.util.AppBroadcasts;
import com.welvazo.sdk.util.JsonUtil;
import com.welvazo.sdk.util.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

public final class FriendRequestParser extends NoticeListParser {
    
    @Override
    protected final int getType() { return 1; }
    
    @Override
    protected final boolean parseItem(JSONObject obj, Notice item) {
        int subType = item.getSubType();
        
        switch (subType) {
            case 1:{
                String msg = null;
                // An array-valued message is read as a list, and only its last entry, trimmed, is
                // kept; an empty list leaves msg null.
                ArrayList<String> msgArray = JsonUtil.optStringList(obj, "message");
                
                if (null != msgArray) {
                    // 取最后一条消息
                    int size = msgArray.size();
                    if (size > 0) {
                        msg = msgArray.get(size-1).trim();
                    }
                } else {
                    // Otherwise the message is read as a string, trimmed and stripped of square
                    // brackets. Quotes are dropped only if nothing else is left: "[\"\"]" becomes
                    // the empty string, while "\"hi\"" keeps its quotes.
                    msg = JsonUtil.optString(obj, "message");
                    if (null != msg) {
                        msg = msg.trim();
                        msg = msg.replace("[", "");
                        msg = msg.replace("]", "");
                        String unquoted = msg.replace("\"", "");
                        // 只剩引号时视为空消息
                        if (0 == unquoted.length()) {
                            msg = unquoted;
                        }
                    }
                }

                // A null or empty result, including the quote-only case above, is replaced by a
                // fixed default text.
                if (null == msg || 0 == msg.length()) {
                    msg = "你好，加个好友吧";
                }
                
                item.setMessage(msg);
                
                // match_by is boxed as read, so a missing key stores optIntOrMin's fallback rather
                // than null.
                item.setMatchBy(Integer.valueOf(JsonUtil.optIntOrMin(obj, "match_by")));
                
                item.setSocialName(JsonUtil.optString(obj, "social_name"));
                
                item.setRequestId(JsonUtil.optString(obj, "request_id"));
                
                break;
            }
            case 2:
                item.setMatchBy(Integer.valueOf(JsonUtil.optIntOrMin(obj, "match_by")));
                item.setRequestId(JsonUtil.optString(obj, "request_id"));
                
                // Only action 1 triggers the friend insert; any other value is just recorded on
                // the item.
                int action = JsonUtil.optIntOrMin(obj, "action");
                item.setAction(Integer.valueOf(action));
                
                if (action == 1) {
                    // 每个接受的申请都添加好友
                    parseBody(item.userId);
                }
                
                break;
            case 3:
                item.setSocialName(JsonUtil.optString(obj, "social_name"));
                item.setMatchBy(Integer.valueOf(JsonUtil.optIntOrMin(obj, "match_by")));
                break;
            default:
                // The main type is recovered from the high 16 bits of item.type; the item is still
                // kept, since this method returns true.
                Logger.logError("Noitce: unknown sub type:" + subType + " of main type " + (item.type >>> 16));
                break;
        }
        
        return true;
    }
    
    /**
     * A null userId does nothing. Otherwise the user is added through UserDao, then a
     * friend-relation broadcast with flag 1000 is sent.
     */
    public static void parseBody(String userId) {
        // 添加好友并广播好友关系变化
        if (userId != null) {
            UserDao.addFriend(userId);
            
            AppBroadcasts.sendFriendRelationChangedWithFlag(1000, userId, true);
        }
        
    }
    
}
