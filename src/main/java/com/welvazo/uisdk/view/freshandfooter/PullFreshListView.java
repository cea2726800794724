/*
 * A ListView with a PullFreshHeadView as its first header row. Every touch event is shown to the
 * header before normal list handling, and each scroll reports the first visible position, so the
 * header starts tracking a pull only when the list is at the top. Refresh control is delegated to
 * the header; the caller's listener is kept here while the header is wired to a RefreshForwarder.
 * The list also holds at most one pending request handle and cancels the old one when a new one is
 * set or loading completes.
 */
package com.welvazo.uisdk.view.freshandfooter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.welvazo.sdk.api.RequestHandle;

public class PullFreshListView extends ListView implements AbsListView.OnScrollListener {

	PullFreshHeadView headView = null;
	View.OnClickListener clickListener = null;
	RefreshListener defaultRefreshListener = new RefreshForwarder(this);
	RefreshListener refreshListener = null;
	RequestHandle pendingCallback = null;

	public PullFreshListView(Context context) {
		super(context);
		initView(context);
	}

	public PullFreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PullFreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * In the layout editor nothing is built and headView stays null; only setHeaderStatusText and
	 * stopRefreshing check for that.
	 */
	private void initView(Context context) {
		if (isInEditMode()) {
			return;
		}

		setCacheColorHint(Color.argb(0, 0, 0, 0));
		headView = new PullFreshHeadView(context);
		headView.setListView(this);
		headView.setArrowClickListener(new ListClickListener(this));
		addHeaderView(headView);
		setOnScrollListener(this);

	}

	/**
	 * Hook overridden by PullFreshFooterListView and PullFreshSearchListView; here it does
	 * nothing.
	 */
	protected void onRefreshStarted() {
	}

	public final void setHeaderStatusText(int resId) {
		if (headView != null) {
			headView.setStatusText(resId);
		}
	}

	/**
	 * Stops refreshing without recording a new update time, then passes the view on to
	 * clickListener if one is set.
	 */
	public void onHeaderClicked(View view) {
		stopRefreshing(false);
		if (clickListener != null) {
			clickListener.onClick(view);
		}
	}

	public final void setPendingCallback(RequestHandle requestHandle) {
		notifyLoadComplete(); // cancel the hanging request if any
		pendingCallback = requestHandle;
	}

	public final void setRefreshListener(RefreshListener listener) {
		refreshListener = listener;
		// The header receives the forwarder rather than the caller's listener. The header's touch
		// handling stays off until a listener is set here.
		headView.setRefreshListener(defaultRefreshListener);
	}

	public void stopRefreshing(boolean good) {
		if (headView != null) {
			// With good true, the header stamps the current time before returning to done.
			headView.refresh(good);
		}
	}

	public final void startRefreshing(boolean invokeListener) {
		headView.startRefreshing(invokeListener);
	}

	public final boolean isRefreshing() {
		return headView.isRefreshing();
	}

	public final void refresh() {
		startRefreshing(true);
	}

	public final void setPullEnabled(boolean val) {
		headView.setPullEnabled(val);
	}

	public final void notifyLoadComplete() {
		if (pendingCallback != null) {
			pendingCallback.cancel(true);
			pendingCallback = null;
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent ev) {
		// The header's return value is ignored; super.onTouchEvent still scrolls the list and
		// decides the result.
		headView.onTouchMove(ev);
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// firstVisibleItem is 0 only while the header row itself is on screen, which is the
		// condition PullFreshHeadView.onTouchMove uses to begin a pull.
		headView.setScrollOffset(firstVisibleItem);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
