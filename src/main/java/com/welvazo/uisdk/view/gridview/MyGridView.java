/*
 * TableLayout subclass that holds an item-click listener and a GridAdapterBase, both null until
 * assigned; its constructors only pass through to TableLayout.
 */
package com.welvazo.uisdk.view.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.TableLayout;

public class MyGridView extends TableLayout {
	
	AdapterView.OnItemClickListener itemClickListener = null;

	GridAdapterBase adapter = null;
	
	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
}
