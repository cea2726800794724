/*
 * Parses a JSON object into a User and, once the result is handled, upserts that User into the
 * user database.
 */
package com.welvazo.catchyou.api.profile;

import android.os.Bundle;

import com.welvazo.catchyou.api.protocol.base.BaseResponse;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.model.User;
import com.welvazo.sdk.db.ExternalDatabase;

import org.json.JSONObject;

public final class ConfigTask extends BaseResponse {
    public User settings = null;

    @Override
    public final void parse() {
        JSONObject json = takeJsonObject();
        if (json != null) {
            // settings stays null when the body is not an object, and handleResult then skips the
            // database.
            settings = new User();
            settings.parseJson(json);
        }
    }

    @Override
    public final void handleResult(String method, Bundle params) {
        super.handleResult(method, params);
        User user = settings;
        if (user != null) {
            ExternalDatabase db = UserDao.openDb();
            // The user is written, and the database closed, only when it opens for writing.
            // Otherwise the parsed settings are dropped.
            if (db.openWritable()) {
                UserDao.upsertUser(user, db);
                db.close();
            }
        }
    }
}
