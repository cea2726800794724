/*
 * Holds a user's linked accounts: a phone number plus a uid, token and JSON info string for each
 * of rr and wb. The getters read a display name out of the matching info JSON on every call,
 * without caching.
 */
package com.welvazo.catchyou.model;

import com.welvazo.sdk.util.Logger;

import org.json.JSONObject;

public final class SocialAccount {
    public String	userId;

    /**
     * Long.MIN_VALUE marks no phone, the same value the AccountProfile readers supply when it is
     * missing.
     */
    public long	    phone  = Long.MIN_VALUE;

    public String	rrUid;
    public String	rrToken;
    public String	rrInfo;

    public String	wbUid;
    public String	wbToken;
    public String	wbInfo;

    public SocialAccount() {
        userId = null;
    }

    /**
     * @return sina wei bo name, null if not available
     */
    public String getWbName() {
        String name = null;
        if (wbInfo != null) {
            try {
                JSONObject json = new JSONObject(wbInfo);
                // Malformed info JSON is logged and yields null, as does a missing "wb_name" key.
                name = json.optString("wb_name", null);
            } catch (Exception e) {
                Logger.logExceptionWithTag(e, "");
            }
        }
        return name;
    }

    /**
     * @return renren name, null if not available
     */
    public String getRrName() {
        String name = null;
        if (rrInfo != null) {
            try {
                JSONObject json = new JSONObject(rrInfo);
                name = json.optString("rr_name", null);
            } catch (Exception e) {
                Logger.logExceptionWithTag(e, "");
            }
        }
        return name;
    }

}
