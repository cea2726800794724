/*
 * Parses a JSON array of records into a map from match_id to user_id, dropping the records that
 * belong to the signed-in account.
 */
package com.welvazo.catchyou.api.match;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.api.protocol.base.BaseResponse;
import com.welvazo.sdk.util.JsonUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MatchMapTask extends BaseResponse {
    public HashMap matches = null;

    @Override
    public final void parse() {
        final JSONArray arr = takeJsonArray();
        if (arr != null) {
            final int count = arr.length();
            // matches stays null when the body is not an array. Otherwise it is a new map sized to
            // the array length, even if every entry is then skipped.
            matches = new HashMap(count);

            // map match id to user id, skipping the account's own entries
            final String accountId = AccountManager.getUserId();
            for (int i = 0; i < count; i++) {
                JSONObject json = arr.optJSONObject(i);
                if (json != null) {
                    final String uid = JsonUtil.optString(json, "user_id");
                    final String mid = JsonUtil.optString(json, "match_id");
                    // Entries missing either id are skipped. A repeated match_id keeps the last
                    // user_id seen, so rows m1→u1 and m1→u2 leave m1→u2. A null account id drops
                    // nothing, because equals(null) is false.
                    if (uid != null && mid != null && !uid.equals(accountId)) {
                        matches.put(mid, uid);
                    }
                }
            }
        }
    }
}
