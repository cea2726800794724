/*
 * Feeds the friend list from the owning activity's visibleFriends list. It reads that list live on
 * every call rather than keeping its own copy, so changes show only when the list view asks again.
 * getView inflates a row once and keeps its three child views in a FriendLocationViewHolder stored
 * as the view's tag. On reuse it rebinds avatar, name, distance, highlight and stripe background
 * from the User at that position. selectedUserId lives here and is compared with each row's user
 * id during binding.
 */
package com.welvazo.catchyou.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.model.User;
import com.welvazo.catchyou.util.WebImageUtil;
import com.welvazo.uisdk.view.WebImageView;

/**
 * 好友列表适配器类
 */
final class FriendLocationAdapter extends BaseAdapter {

    /**
     * 所属活动类
     */
    final FriendLocationActivity activity;

    /**
     * 当前选中的用户编号
     */
    String selectedUserId = null;

    FriendLocationAdapter(FriendLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the list can be shown before any friends are loaded.
        return activity.visibleFriends == null ? 0 : activity.visibleFriends.size();
    }

    @Override
    public final Object getItem(final int position) {
        return activity.visibleFriends.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        // The position doubles as the id, so an id follows the slot, not the friend, when the list
        // changes order.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parentView) {

        FriendLocationViewHolder viewHolder;

        if (convertView == null) {
            // The holder is built only for a freshly inflated row; a recycled row hands it back
            // through its tag, which skips the three findViewById lookups.
            convertView = activity.inflater.inflate(R.layout.item_visible_friend_listview, null);
            viewHolder = new FriendLocationViewHolder(this);
            viewHolder.avatar = (WebImageView) convertView.findViewById(R.id.imageViewAvatar);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.textViewName);
            viewHolder.distanceView = (TextView) convertView.findViewById(R.id.textViewDistance);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FriendLocationViewHolder) convertView.getTag();
        }

        User friend = (User) getItem(position);
        WebImageView avatar = viewHolder.avatar;
        if (friend != null) {
            // Reset runs before each load because the view may be recycled from another friend's
            // row; with no profile or no avatar, loadImage receives null.
            WebImageUtil.reset(avatar);
            avatar.loadImage(friend.profile != null && friend.profile.avatar != null ? friend.profile.avatar.getMediumUrl() : null);
        }

        if (friend.userId != null) {

            // The signed-in user's own entry shows a fixed label instead of a display name.
            if (friend.userId.equals(AccountManager.getUserId())) {
                viewHolder.nameView.setText("我");
            } else {
                viewHolder.nameView.setText(friend.getDisplayName());
            }

        }

        // Both branches set selected and pressed explicitly, so a recycled row never keeps the
        // highlight of the friend it showed before; a null selectedUserId clears every row.
        if (selectedUserId != null && selectedUserId.equals(friend.userId)) {
            convertView.setSelected(true);
            convertView.setPressed(true);
        } else {
            convertView.setSelected(false);
            convertView.setPressed(false);
        }

        String distance = friend.getDistanceText();
        // A null distance text falls back to the unknown-location string resource.
        if (distance == null) {
            viewHolder.distanceView.setText(R.string.friend_location_unknown);
        } else {
            viewHolder.distanceView.setText(distance);
        }

        // Stripes alternate by position: rows 0, 2 and 4 get selector 2, and rows 1, 3 and 5 get
        // selector 1.
        if (position % 2 == 0) {
            convertView.setBackgroundResource(R.drawable.listview_visible_friend_item_selector_2);
        } else {
            convertView.setBackgroundResource(R.drawable.listview_visible_friend_item_selector_1);
        }

        return convertView;
    }
}
