/*
 * Parses main type 4 notices; beyond the base fields, only each item's optional params JSON object
 * is stored.
 */
package com.welvazo.catchyou.notice.parser;

import com.welvazo.catchyou.model.Notice;

import org.json.JSONObject;

public final class NearbyRemindParser extends NoticeListParser {
    
    @Override
    protected final int getType() { return 4; }
    
    @Override
    protected final boolean parseItem(JSONObject obj, Notice item) {
        item.params = obj.optJSONObject("params");
        return true;
    }
    
}
