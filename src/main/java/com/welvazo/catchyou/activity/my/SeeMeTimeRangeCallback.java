/*
 * Stores a range picked in the see-me time dialog as the user's start and end extras, then redraws
 * the time text through showTimeRange. Unlike the add-screen callback it leaves the open flag
 * unchanged, because the switch manages that flag.
 */
package com.welvazo.catchyou.activity.my;

import com.welvazo.catchyou.activity.my.friends.FriendViewHolder;
import com.welvazo.sdk.callback.BiFilter;

final class SeeMeTimeRangeCallback implements BiFilter {

    SeeMeTimeRangeCallback(SeeMeTimeClickListener listener, FriendViewHolder vh){
        this.parent = listener;
        this.item = vh;
    }

    final SeeMeTimeClickListener parent;
    private final FriendViewHolder item;

    @Override
    public final boolean accept(Object l, Object l1) {
        Long start = (Long) l;
        Long end = (Long) l1;
        item.userInfo.putExtra(parent.parent.activity.startTimeKey, start);
        item.userInfo.putExtra(parent.parent.activity.endTimeKey, end);
        parent.parent.activity.showTimeRange(item);
        return false;
    }
}
