/*
 * Binds location notices to list rows. Each row shows the sender's name looked up through UserDao
 * by userId, a sentence chosen by the notice's sub type, the avatar and a formatted time, and
 * tapping the row opens that user's profile. Row views are recycled through a
 * LocationNoticeViewHolder stored as the view tag.
 */
package com.welvazo.catchyou.activity.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.model.Notice;
import com.welvazo.catchyou.util.ServerTime;
import com.welvazo.catchyou.util.WebImageUtil;
import com.welvazo.uisdk.view.WebImageView;

import java.util.List;

final class LocationNoticeAdapter extends BaseAdapter {

    final LocationNoticeActivity activity;
    /**
     * Backing list of Notice objects; null counts as empty. After a new list is assigned, the view
     * only updates once notifyDataSetChanged is called.
     */
    List items = null;
    LayoutInflater inflater = null;

    public LocationNoticeAdapter(LocationNoticeActivity activity, Context context) {

        this.activity = activity;

        inflater = LayoutInflater.from(context);
    }

    public final int getCount() {

        return items == null ? 0 : items.size();
    }

    public final Object getItem(int position) {
        // With a list set, an out-of-range position throws from List.get; the list view only asks
        // for positions below getCount.
        return items == null ? null : items.get(position);
    }

    public final long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {

        LocationNoticeViewHolder holder;

        // First use of a row view: inflate it, look up its child views once and keep them in a
        // holder tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = (View) inflater.inflate(R.layout.item_location_notice_list, null);

            holder = new LocationNoticeViewHolder(this);
            holder.timeView = (TextView) convertView.findViewById(R.id.textViewTime);
            holder.userNameView = (TextView) convertView.findViewById(R.id.textViewUserName);
            holder.descView = (TextView) convertView.findViewById(R.id.textViewMessageDesc);
            holder.avatarView = (WebImageView) convertView.findViewById(R.id.imageViewAvatar);

            convertView.setTag(holder);
        } else {
            holder = (LocationNoticeViewHolder) convertView.getTag();
        }

        // The cast assumes every entry is a Notice; any other type throws ClassCastException.
        Notice item = (Notice) getItem(position);

        holder.userNameView.setText(UserDao.getNoteOrNick(item.userId));
        // sub type 1: nearby, 2: same city, otherwise elsewhere
        String desc = null;
        if (item.getSubType() == 1) {
            desc = activity.getString(R.string.location_notice_appear_nearby_to_you);
        } else if (item.getSubType() == 2) {
            desc = activity.getString(R.string.location_notice_appear_at_your_city);
        } else {
            desc = activity.getString(R.string.location_notice_appear_at_someplace);
        }
        holder.descView.setText(desc);

        // Without an avatar the row shows no picture.
        WebImageUtil.load(item.avatar == null ? null : item.avatar.getNormalUrl(), holder.avatarView);


        holder.timeView.setText(ServerTime.formatMinutes(item.timestamp));

        // A new listener is attached on every bind, so a recycled row opens the profile of its
        // current notice, not the one it showed before.
        convertView.setOnClickListener(new LocationNoticeItemClickListener(this, item));

        return convertView;
    }

}
