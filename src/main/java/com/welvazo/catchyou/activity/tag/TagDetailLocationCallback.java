/*
 * Result handler for the upload started by TagDetailActivity.showMap. Every hook is empty, so
 * start, failure and success all leave the screen unchanged.
 */
package com.welvazo.catchyou.activity.tag;

import com.welvazo.catchyou.map.LocationResultHandler;
import com.welvazo.catchyou.model.LocationRecord;

// Referenced classes of package com.welvazo.catchyou.activity.tag:
//            TagDetailActivity

final class TagDetailLocationCallback extends LocationResultHandler {

    final TagDetailActivity activity;

    TagDetailLocationCallback(TagDetailActivity tagdetailactivity) {
        activity = tagdetailactivity;
    }

    @Override
    public final void onError(int i) {
    }

    @Override
    public final void onStart(int i) {
    }

    @Override
    public final void onSuccess(LocationRecord locationrecord) {
    }
}
