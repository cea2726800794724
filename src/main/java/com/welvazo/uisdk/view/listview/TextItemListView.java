/*
 * ListView that creates and attaches its own TextItemAdapter, whichever constructor runs.
 */
package com.welvazo.uisdk.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class TextItemListView extends ListView {

	TextItemAdapter adapter = null;
	/**
	 * Stays -1 until setLimit sets it to 20.
	 */
	private int limit = -1;

	public TextItemListView(Context context) {
		super(context);
		initAdapter(context);
	}

	public TextItemListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAdapter(context);
	}

	public TextItemListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAdapter(context);
	}

	/**
	 * Every constructor calls this, so the adapter exists as soon as the view is built.
	 */
	private void initAdapter(Context context) {
		adapter = new TextItemAdapter(context);
		setAdapter(adapter);
	}

	public final void setLimit() {
		limit = 20;
	}

}
