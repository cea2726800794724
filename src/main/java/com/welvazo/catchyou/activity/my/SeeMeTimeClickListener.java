/*
 * Clicking the remaining-time item opens PermissionHelper's location dialog for the row's user,
 * using the activity's start and end keys. The picked range goes to SeeMeTimeRangeCallback, which
 * stores it and redraws the row's time text.
 */
package com.welvazo.catchyou.activity.my;

import android.view.View;

import com.welvazo.catchyou.activity.my.friends.FriendViewHolder;
import com.welvazo.catchyou.dialog.PermissionHelper;

final class SeeMeTimeClickListener implements View.OnClickListener {

    SeeMeTimeClickListener(SeeMeRowBinder parent, FriendViewHolder item){
        this.parent = parent;
        this.item = item;
    }

    final SeeMeRowBinder parent;
    private final FriendViewHolder item;

    @Override
    public final void onClick(View view) {
           PermissionHelper.showLocationDialog(parent.activity, item.userInfo, new SeeMeTimeRangeCallback(this, item), null, parent.activity.startTimeKey, parent.activity.endTimeKey);
    }

}
