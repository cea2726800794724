/*
 * Caches a tag row's two text views and the Tag currently shown in it.
 */
package com.welvazo.catchyou.activity.tag.adapter;

import android.widget.TextView;

import com.welvazo.catchyou.model.Tag;

public final class TagViewHolder
{
	TextView nameView;
	TextView detailView;

	public Tag item;
}
