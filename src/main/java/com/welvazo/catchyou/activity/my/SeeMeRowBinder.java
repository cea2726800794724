/*
 * Sets up a FriendViewHolder row for MyFriendsSeeMeActivity: it resets the switch, sets both
 * titles, and attaches the switch and time listeners. Each listener holds this binder so it can
 * reach the activity.
 */
package com.welvazo.catchyou.activity.my;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.my.friends.FriendViewHolder;
import com.welvazo.sdk.callback.Filter;

final class SeeMeRowBinder implements Filter {

    SeeMeRowBinder(MyFriendsSeeMeActivity activity){
        this.activity = activity;
    }

    final MyFriendsSeeMeActivity activity;

    @Override
    public final boolean accept(Object ovh) {
        FriendViewHolder vh = (FriendViewHolder) ovh;
            vh.openSwitchItem.reset();
            vh.openSwitchItem.setTitle(R.string.my_friends_see_me_title);
            vh.openSwitchItem.setCheckedListener(new SeeMeCheckedChangeListener(this,vh));

            vh.openTimeItem.setTitle(R.string.my_friends_see_me_remaining_time);
            vh.openTimeItem.setOnClickListener(new SeeMeTimeClickListener(this, vh));

        // Returns false in every case; all the work is done on the holder.
        return false;
    }
}
