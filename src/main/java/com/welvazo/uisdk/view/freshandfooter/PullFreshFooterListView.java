/*
 * Combines the pull-to-refresh list with a LoadMoreFooter: starting a refresh puts the footer into
 * its loading display, and stopRefreshing brings the footer's button back. Scroll callbacks go
 * first to the superclass, which feeds the header's pull tracking, and then to the footer helper.
 * Clicking the header stops refreshing and cancels any pending request.
 */
package com.welvazo.uisdk.view.freshandfooter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.welvazo.sdk.util.Logger;

/**
 * 该控件支持下拉刷新，footer 控件支持加载更多数据
 *
 */
public class PullFreshFooterListView extends PullFreshListView implements FooterHost {

	/**
	 * Field initializers run only after the superclass constructor returns, so any scroll callback
	 * reached during that constructor finds this null; the checks in onScroll and
	 * onScrollStateChanged allow for that.
	 */
	LoadMoreFooter footerHelper = new LoadMoreFooter(this);

	public PullFreshFooterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PullFreshFooterListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		footerHelper.init(context);
	}

	@Override
	protected final void onRefreshStarted() {
		footerHelper.showLoading();
	}

	@Override
	public final void onHeaderClicked(View view) {
		super.onHeaderClicked(view);
		// Runs after super.onHeaderClicked has stopped refreshing, and cancels and drops the
		// pending request handle.
		notifyLoadComplete();
	}

	// Also resets the footer to show its button again
	@Override
	public final void stopRefreshing(boolean good) {
		super.stopRefreshing(good);

		LoadMoreFooter footer = footerHelper;
		// If the footer view was never created, the button, progress bar and text are left
		// untouched.
		if (footer.footerView == null) {
			Logger.logDelayMarker();
		}
		else {
			footer.footerButton.setVisibility(View.VISIBLE);
			footer.progressBar.setVisibility(View.GONE);
			footer.loadingText.setVisibility(View.GONE);
		}
		
		Logger.logDelayMarker();
		if (footer.footerView != null) {
			footer.footerView.setVisibility(View.VISIBLE);
		} else {
			Logger.logDelayMarker();
		}
	}
	
	@Override
	protected void layoutChildren() {
		try {
			super.layoutChildren();
		} catch (Exception e) {
			// Layout exceptions are logged and swallowed as in FooterListView, but without the
			// Log.d stack trace.
			Logger.logWithObject(this,"######### ListView: layoutChildren: exception: " + e.getMessage() + " ###########");
		}
	}
	
	// OnScrollListener implementation

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		
		if (footerHelper != null) {
			footerHelper.setPageInfo(firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		
		if (footerHelper != null) {
			footerHelper.onScrollStateChanged(scrollState);
		}
	}

}
