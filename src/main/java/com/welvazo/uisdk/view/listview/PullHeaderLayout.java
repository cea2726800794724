/*
 * Frame that wraps one header view and records that view's natural height. The owner can resize
 * the frame to any height, and the view is hidden when the height is zero or less.
 */
package com.welvazo.uisdk.view.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class PullHeaderLayout extends FrameLayout {
	
	private int headerHeight = 0;

	public PullHeaderLayout(Context context) {
		super(context);
		setMeasureAllChildren(false);
		// The subclass override runs during construction, before any subclass fields are assigned.
		View headerView = createHeaderView();
		if (headerView != null) {
			removeAllViews();
			// Zero measure specs are unspecified, so the view reports its natural height, which is
			// kept as the full header height.
			headerView.measure(0, 0);
			headerHeight = headerView.getMeasuredHeight();
			addView(headerView, new LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					headerHeight, 80));
		}
	}

	public abstract void onStateChanged(int i);

	public abstract View createHeaderView();

	public final int getHeaderHeight() {
		return headerHeight;
	}

	public final void setHeaderHeight(int height) {
		View child = getChildAt(0);
		// Visibility 8 hides the child (GONE) and 0 shows it (VISIBLE).
		if (height <= 0) {
			if (child != null)
				child.setVisibility(8);
		} else if (child != null)
			child.setVisibility(0);
		// This needs layout parameters, so it works only after the frame has been added to a
		// parent.
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = height;
		setLayoutParams(lp);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
