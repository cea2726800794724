/*
 * Routes list row clicks to the activity. The row view's tag must be a FriendViewHolder, which is
 * then passed to onItemBound; any other tag, or no tag, is only logged as an error.
 */
package com.welvazo.catchyou.activity.my;

import android.view.View;
import android.widget.AdapterView;

import com.welvazo.catchyou.activity.my.friends.FriendViewHolder;
import com.welvazo.sdk.util.Logger;

final class FriendsItemClickListener implements AdapterView.OnItemClickListener {

    final MyFriendsBaseActivity activity;

    FriendsItemClickListener(MyFriendsBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Logger.logMarker();
        // The holder is found through the view's tag rather than the position, so a row built
        // without a FriendViewHolder tag is rejected.
        Object tag = view.getTag();
        if (tag != null && tag instanceof FriendViewHolder) {
            FriendViewHolder item = (FriendViewHolder) tag;
            activity.onItemBound(item);
        } else {
            Logger.logError("Click on invalid item");
        }

    }
}
