/*
 * Lists system notices with the sender nick, message text and formatted time, reusing row views
 * through a SystemNoticeViewHolder tag. Rows get no click listener here.
 */
package com.welvazo.catchyou.activity.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.model.Notice;
import com.welvazo.catchyou.util.ServerTime;

import java.util.List;

final class SystemNoticeAdapter extends BaseAdapter {

    final SystemNoticeActivity activity;

    /**
     * Notices to show; null means an empty list, and the cast in getView requires every element to
     * be a Notice.
     */
    List items = null;
    LayoutInflater inflater = null;

    public SystemNoticeAdapter(SystemNoticeActivity activity, Context context) {

        this.activity = activity;

        inflater = LayoutInflater.from(context);
    }

    public final int getCount() {

        return items == null ? 0 : items.size();
    }

    public final Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    public final long getItemId(int position) {
        // The row position is used as the id.
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {

        SystemNoticeViewHolder holder;

        // Only a fresh row inflates the layout and finds its three text views; recycled rows take
        // the holder from the tag.
        if (convertView == null) {
            convertView = (View) inflater.inflate(R.layout.item_system_notice_list, null);

            holder = new SystemNoticeViewHolder(this);
            holder.timeView = (TextView) convertView.findViewById(R.id.textViewTime);
            holder.userNameView = (TextView) convertView.findViewById(R.id.textViewUserName);
            holder.descView = (TextView) convertView.findViewById(R.id.textViewMessageDesc);

            convertView.setTag(holder);
        } else {
            holder = (SystemNoticeViewHolder) convertView.getTag();
        }

        Notice item = (Notice) getItem(position);

        // All three fields are set on every bind, so a recycled row shows nothing from its earlier
        // notice.
        holder.userNameView.setText(item.nick);

        holder.descView.setText(item.getMessage());

        holder.timeView.setText(ServerTime.formatMinutes(item.timestamp));

        return convertView;
    }
}
