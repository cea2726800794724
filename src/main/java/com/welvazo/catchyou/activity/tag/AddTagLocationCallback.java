/*
 * Shows the result of a location lookup in AddTagActivity's position row. A record with an address
 * puts its display name in the row and passes the record to AddTagActivity.setTagLocation. A
 * record without an address sets no location and shows a failure string in another title color.
 * The start and error hooks do nothing.
 */
package com.welvazo.catchyou.activity.tag;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.map.LocationResultHandler;
import com.welvazo.catchyou.model.LocationRecord;
import com.welvazo.sdk.util.Logger;

// Referenced classes of package com.welvazo.catchyou.activity.tag:
//            AddTagActivity

final class AddTagLocationCallback extends LocationResultHandler {

    final AddTagActivity activity;

    AddTagLocationCallback(AddTagActivity addtagactivity) {
        activity = addtagactivity;
    }

    @Override
    public final void onError(int i) {
    }

    @Override
    public final void onStart(int i) {
    }

    @Override
    public final void onSuccess(LocationRecord locationrecord) {
        // A null record only calls Logger.logMarker, and the row keeps its current title.
        if (locationrecord == null) {
            Logger.logMarker();
            return;
        }
        if (locationrecord.hasAddress()) {
            activity.positionItem.setTitle(locationrecord.getDisplayName());
            AddTagActivity.setTagLocation(activity, locationrecord);
            return;
        } else {
            activity.positionItem.setTitle(R.string.add_tag_unable_to_get_cur_location);
            activity.positionItem.setTitleColor(-65536);
            return;
        }
    }
}
