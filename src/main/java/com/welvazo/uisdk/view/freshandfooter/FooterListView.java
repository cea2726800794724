/*
 * A ListView that feeds its scroll position and scroll state to a LoadMoreFooter helper, which it
 * registers as its own scroll listener at construction. Construction also appends an invisible
 * spacer row as a footer. Exceptions thrown during a layout pass are logged instead of being
 * passed up.
 */
package com.welvazo.uisdk.view.freshandfooter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvazo.sdk.api.RequestHandle;
import com.welvazo.sdk.util.Logger;

public class FooterListView extends ListView implements AbsListView.OnScrollListener, FooterHost {

	RequestHandle loader = null;
	int footerCount = 0;
	
	/**
	 * Created with this list as its host when fields are initialized, before initFooter calls init
	 * on it.
	 */
	protected LoadMoreFooter footerHelper = new LoadMoreFooter(this);

	public FooterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooter(context);
	}

	public FooterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFooter(context);
	}

	private void initFooter(Context context) {
		footerHelper.init(context);

		setOnScrollListener(this);

		// The spacer is a one-space TextView at 1sp. It is INVISIBLE rather than GONE, so it still
		// takes up its tiny height as the last row.
		TextView spaceView = new TextView(getContext());
		spaceView.setText(" ");
		spaceView.setVisibility(View.INVISIBLE);
		spaceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 1);
		addFooterView(spaceView);
	}

	@Override
	protected void layoutChildren() {
		// Any exception from the framework layout pass is caught and written to both loggers, so
		// the list keeps running with whatever layout it reached.
		try {
			super.layoutChildren();
		} catch (Exception e) {
			Logger.logWithObject(this,"######### ListView: layoutChildren: exception: " + e.getMessage() + " ###########");
	        Log.d("LDN", e.getMessage(), e);
		}
	}
	
	// OnScrollListener implementation

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (footerHelper != null) {
			footerHelper.setPageInfo(firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (footerHelper != null) {
			footerHelper.onScrollStateChanged(scrollState);
		}
	}

}
