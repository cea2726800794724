/*
 * ListView whose pull header is a LoadingHeaderLayout. Dragging resizes the header against
 * resistance. On release, the list either starts a refresh or animates the header back with a
 * Scroller that computeScroll plays frame by frame. The first layout opens the header
 * automatically and starts refreshing. The header gets state 1 below full height, 2 at or above
 * it, and 3 once refreshing.
 */
package com.welvazo.uisdk.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.Scroller;

import com.welvazo.uisdk.view.LoadingView;

public class PullableListView extends ListView {
	
	private final int scrollDuration = 300;
	private PullHeaderLayout headerView = null;
	private PullListener pullListener = null;
	private Scroller scroller;
	private boolean refreshing = false;
	LoadingView loadingView = null;
	private float lastY = 0.0F;
	private boolean autoScrollEnabled = true;
	private boolean laidOut = false;

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader();
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeader();
	}

	private void initHeader() {
		int count = getHeaderViewsCount();
		// Removes the first child as many times as getHeaderViewsCount reports, then adds this
		// view's own header.
		for (int i = count; i > 0; i--) {
			View header = getChildAt(0);
			if (header != null)
				removeHeaderView(header);
		}
		setVerticalFadingEdgeEnabled(false);
		scroller = new Scroller(getContext(), new DecelerateInterpolator());
		headerView = new LoadingHeaderLayout(this, getContext());
		addHeaderView(headerView);
	}

	private void moveHeader(float offset) {
		int currentHeight = headerView.getHeight();
		headerView.setHeaderHeight((int) (currentHeight + offset));
		// While refreshing, the header state is left at 3.
		if (!refreshing)
			if (headerView.getHeight() >= headerView.getHeaderHeight())
				headerView.onStateChanged(2);
			else
				headerView.onStateChanged(1);
	}

	private void startRefresh() {
		if (!refreshing) {
			refreshing = true;
			headerView.onStateChanged(3);
			if (pullListener != null) {
				PullListener listener = pullListener;
			}
		}
	}

	@Override
	public void computeScroll() {
		
		if (scroller.computeScrollOffset())
			headerView.setHeaderHeight(scroller.getCurrY());
		super.computeScroll();
	}

	
	@Override
	protected void layoutChildren() {
		
		super.layoutChildren();
		
		// On the first layout only, the header collapses to 0, then animates to full height over
		// 300 ms, and a refresh starts.
		if (!laidOut) {
			laidOut = true;
			headerView.setHeaderHeight(0);
			if (autoScrollEnabled && !refreshing) {
				setSelectionFromTop(0, 0);
				int endY = 0;
				headerView.onStateChanged(1);
				scroller.startScroll(0, endY, 0, headerView.getHeaderHeight() - endY, 300);
				startRefresh();
				return;
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Recording the down position here keeps move deltas correct even when a child view
		// receives the down event.
		if (event.getAction() == 0)
			lastY = event.getRawY();
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		default:
			break;

		case 0: // '\0'
			lastY = event.getRawY();
			break;

		case 2: // '\002'
			float y = event.getRawY() - lastY;
			lastY = event.getRawY();
			if (getFirstVisiblePosition() == 0) {
				int currentHeight = headerView.getBottom();
				if (y > 0.0F) {
					float realOffset = y;
					// Resistance example with full height 100: a 30 px pull moves the header 15 px
					// when it is 50 tall (divisor 2), but only 10 px when it is 150 tall (divisor
					// 3).
					if (currentHeight >= headerView.getHeaderHeight())
						realOffset = 2.0F * (float) currentHeight
								/ (float) headerView.getHeaderHeight();
					else
						realOffset = 2.0F;
					moveHeader(y / realOffset);
				} else if (currentHeight > 0) {
					// Pushing up shrinks the header by the full delta and keeps the list's top
					// pinned.
					moveHeader(y);
					setSelectionFromTop(0, 0);
				}
			}
			break;

		case 1: // '\001'
		case 3: // '\003'
			// On up or cancel, a header at or beyond full height starts a refresh. The header then
			// animates to 0, or to full height if refreshing; a refreshing header that is not
			// taller than full height stays where it is. Example: full height 100, refreshing at
			// 160, scrolls by -60.
			if (getFirstVisiblePosition() == 0) {
				if (headerView.getBottom() >= headerView.getHeaderHeight())
					startRefresh();
				int currentHeight = headerView.getBottom();
				if (currentHeight > 0) {
					headerView.setHeaderHeight(currentHeight);
					setSelectionFromTop(0, 0);
					int endY = 0;
					if (refreshing) {
						if (currentHeight <= headerView.getHeaderHeight())
							break;
						endY = headerView.getHeaderHeight();
					}
					scroller.startScroll(0, currentHeight, 0, endY - currentHeight,
							300);
				}
			}
			break;
		}

		return super.onTouchEvent(event);
	}
}
