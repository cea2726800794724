/*
 * Binds a list of Tag objects to list rows, using a TagViewHolder stored as each row's view tag to
 * fill a name and a detail text. setItems replaces the list and asks the list view to redraw.
 */
package com.welvazo.catchyou.activity.tag.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.model.Tag;
import com.welvazo.sdk.util.ViewUtil;

import java.util.ArrayList;

public final class TagListAdapter extends BaseAdapter
{
	private ArrayList items = null;
	private Context context = null;

	public TagListAdapter(final Context context)
	{
		this.context = context;
	}

	public final void setItems(final ArrayList items)
	{
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount()
	{
		// An empty or null list still reports one row, so 0 items gives a count of 1; getView
		// returns null for that placeholder row.
		return items == null ? 1 : items.size() != 0 ? items.size() : 1;
	}

	@Override
	public final Object getItem(final int position)
	{
		return items == null ? null : items.get(position);
	}

	@Override
	public final long getItemId(final int position)
	{
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent)
	{
		if (items != null && items.size() != 0)
		{
			// A recycled view with no holder tag is inflated again so that the holder cast below
			// has a TagViewHolder to read.
			if (convertView == null || convertView.getTag() == null)
			{
				convertView = ViewUtil.inflate(context, R.layout.tag_list_item);
				final TagViewHolder newHolder = new TagViewHolder();
				newHolder.nameView = (TextView) convertView.findViewById(R.id.textViewTagName);
				newHolder.detailView = (TextView) convertView.findViewById(R.id.textViewTagDetail);
				convertView.setTag(newHolder);
			}

			final Tag item = (Tag) getItem(position);
			final TagViewHolder holder = (TagViewHolder) convertView.getTag();
			// The holder keeps a reference to the Tag shown, so a click handler can read it from
			// the row's tag.
			holder.item = item;
			holder.nameView.setText(item.tagName);
			holder.detailView.setText(item.getAddress());
		}else
			convertView = null;
		return convertView;
	}
}
