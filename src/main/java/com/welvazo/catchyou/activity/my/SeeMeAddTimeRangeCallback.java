/*
 * Receives the range picked in the location dialog on the see-me add screen. It stores the range
 * on the row's User as start and end extras, sets the open flag to true, and ticks the row.
 */
package com.welvazo.catchyou.activity.my;

import com.welvazo.catchyou.activity.my.friends.FriendViewHolder;
import com.welvazo.sdk.callback.BiFilter;

final class SeeMeAddTimeRangeCallback implements BiFilter {

    SeeMeAddTimeRangeCallback(MyFriendsSeeMeAddActivity activity, FriendViewHolder item){
        this.activity = activity;
        this.item = item;
    }

    final MyFriendsSeeMeAddActivity activity;
    private final FriendViewHolder item;


    @Override
    public final boolean accept(Object l, Object l1) {
        Long start = (Long) l;
        Long end = (Long) l1;
        item.userInfo.putExtra(activity.startTimeKey, start);
        item.userInfo.putExtra(activity.endTimeKey, end);
        // Setting this flag is what makes shouldSubmit send this user.
        item.userInfo.putExtra(activity.openFlagKey, Boolean.valueOf(true));
        item.setSelectIconSelected(true);
        return false;
    }

}
