/*
 * Parses the account profile object and passes it to UserDao.saveAccount after the base result
 * handling.
 */
package com.welvazo.catchyou.api.profile;

import android.os.Bundle;

import com.welvazo.catchyou.api.protocol.base.BaseResponse;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.model.AccountProfile;

import org.json.JSONObject;

public final class ProfileTask extends BaseResponse {
    public AccountProfile profile = null;

    @Override
    public final void parse() {
        JSONObject json = takeJsonObject();
        if (json != null) {
            profile = new AccountProfile();
            profile.parseJson(json);
        }
    }

    @Override
    public final void handleResult(String method, Bundle params) {
        super.handleResult(method, params);
        // saveAccount is called even when parse left profile null, which happens when the body was
        // not an object.
        UserDao.saveAccount(profile);
    }
}
