/*
 * Parses a JSON array into User objects sorted with DistanceComparator, then stores them in a
 * place chosen by the API method name. parse fills relations, and handleResult passes on whatever
 * relations holds at that point.
 */
package com.welvazo.catchyou.api.profile;

import android.os.Bundle;

import com.welvazo.catchyou.api.protocol.base.BaseResponse;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.model.DistanceComparator;
import com.welvazo.catchyou.model.User;
import com.welvazo.catchyou.contacts.ContactRepository;
import com.welvazo.sdk.util.ListSorter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RelationListTask extends BaseResponse {
    public ArrayList relations = null;

    @Override
    public final void parse() {
        final JSONArray arr = takeJsonArray();
        if (arr != null) {
            final int count = arr.length();
            // Non-object entries are skipped, so the list can be shorter than the array.
            relations = new ArrayList<User>(count);
            for (int i = 0; i < count; i++) {
                JSONObject json = arr.optJSONObject(i);
                if (json != null) {
                    final User u = new User();
                    u.parseJson(json);
                    relations.add(u);
                }
            }
        }

        // relations is null when the body was not an array, and sorting is then skipped.
        if (relations != null) {
            // sort the parsed users
            ListSorter.sort(relations, new DistanceComparator());
        }
    }

    @Override
    public final void handleResult(String method, Bundle params) {
        super.handleResult(method, params);
        // method must not be null. It is matched exactly: "profile/friends" saves contacts,
        // "relation/blacklist" replaces the blacklist, and "search/search" updates users. Any
        // other method stores nothing, and relations may be passed on as null.
        if (method.equals("profile/friends")) {
            ContactRepository.saveContacts(relations);
        }
        else if (method.equals("relation/blacklist")) {
            UserDao.replaceBlacks(relations);
        }
        else if (method.equals("search/search")) {
            UserDao.updateUsers(relations);
        }
    }
}
