/*
 * Adapter that shows each item as a padded TextView, reusing the recycled view only when it is
 * already a TextView.
 */
package com.welvazo.uisdk.view.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvazo.sdk.push.ListAdapterBase;

final class TextItemAdapter extends ListAdapterBase {

	public TextItemAdapter(Context context) {
		super(context);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		View view = null;
		
		if (convertView == null || !(convertView instanceof TextView)) {
			TextView textView = new TextView(context);
			// New views get 30 px of padding on every side.
			textView.setPadding(30, 30, 30, 30);
			view = textView;
		} else
			view = convertView;
		
		TextView textView = (TextView) view;
		// Items must be Strings or null; a null item is shown as "[null]".
		String text = (String) getItemAt(position);
		if (text == null)
			textView.setText("[null]");
		else
			textView.setText(text);
		return view;
	}
}
