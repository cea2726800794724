/*
 * Binds recommended places to list rows. Each row shows the area name and time, then asks
 * TagRepository for the tag name nearest the notice's coordinates. Without a tag the prompt is
 * shown and a tap opens tag editing for that notice; with one the prompt is hidden, the text names
 * the tag and a tap opens the tag list.
 */
package com.welvazo.catchyou.activity.message;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.model.GeoPoint;
import com.welvazo.catchyou.model.Notice;
import com.welvazo.catchyou.contacts.TagRepository;
import com.welvazo.catchyou.util.ServerTime;

import java.util.List;

final class LocationRecommendAdapter extends BaseAdapter {

    final LocationRecommendActivity activity;

    /**
     * Notices shown in the list; null means no rows.
     */
    List items = null;
    LayoutInflater inflater = null;

    public LocationRecommendAdapter(LocationRecommendActivity activity, Context context) {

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
        // The position serves as the id.
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {

        Log.v("MessageActivity", "getView: " + position);

        LocationRecommendViewHolder holder;

        // A new row inflates the layout and caches its five child views in a
        // LocationRecommendViewHolder tag; a recycled row reuses that holder.
        if (convertView == null) {
            convertView = (View) inflater.inflate(R.layout.item_location_recommend_list, null);

            holder = new LocationRecommendViewHolder(this);
            holder.timeView = (TextView) convertView.findViewById(R.id.textViewTime);
            holder.locationNameView = (TextView) convertView.findViewById(R.id.textViewLocationName);
            holder.mapView = (ImageView) convertView.findViewById(R.id.imageViewMap);
            holder.promptLayout = convertView.findViewById(R.id.layoutPrompt);
            holder.descView = (TextView) convertView.findViewById(R.id.textViewMessageDesc);

            convertView.setTag(holder);
        } else {
            holder = (LocationRecommendViewHolder) convertView.getTag();
        }

        Notice item = (Notice) getItem(position);

        holder.locationNameView.setText(item.getArea());
        holder.timeView.setText(ServerTime.formatMinutes(item.timestamp));


        // The lookup runs on every bind, so a tag added since the last bind changes the row the
        // next time it is drawn.
        String tagName = TagRepository.findNearestTagName(new GeoPoint(item.getLatitude(), item.getLongitude()));
        // Both branches set the prompt visibility and the click listener, so a recycled row never
        // keeps the previous notice's prompt state or tap target.
        if (tagName == null) {
            holder.promptLayout.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(new LocationRecommendItemClickListener(this, item));
        } else {
            holder.promptLayout.setVisibility(View.GONE);

            // The tag name fills the format argument of the msg_recommend_location_has_added_as
            // string.
            holder.descView.setText(activity.getString(R.string.msg_recommend_location_has_added_as, tagName));
            convertView.setOnClickListener(new LocationRecommendTagClickListener(this));
        }

        return convertView;
    }

}
