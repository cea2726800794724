/*
 * Parses a JSON array into Tag objects and passes the list to TagRepository.saveTags after the
 * base handling.
 */
package com.welvazo.catchyou.api.tag;

import android.os.Bundle;

import com.welvazo.catchyou.api.protocol.base.BaseResponse;
import com.welvazo.catchyou.model.Tag;
import com.welvazo.catchyou.contacts.TagRepository;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TagListTask extends BaseResponse {
    public ArrayList tags = null;

    @Override
    public final void parse() {
        final JSONArray arr = takeJsonArray();
        if (arr != null) {
            final int count = arr.length();
            // Non-object entries are skipped. tags stays null when the body is not an array, and
            // saveTags then receives null.
            tags = new ArrayList(count);
            for (int i = 0; i < count; i++) {
                JSONObject json = arr.optJSONObject(i);
                if (json != null) {
                    final Tag tag = new Tag();
                    tag.readFromJson(json);
                    tags.add(tag);
                }
            }
        }
    }

    @Override
    public final void handleResult(String method, Bundle params) {
        super.handleResult(method, params);
        TagRepository.saveTags(tags);
    }
}
