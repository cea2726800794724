/*
 * Adds a SearchView as a second, non-selectable header row below the pull-to-refresh header, and
 * keeps its panel hidden while a refresh runs. The other methods pass settings to the search view
 * or report whether it is expanded or animating.
 */
package com.welvazo.uisdk.view.freshandfooter;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welvazo.uisdk.view.SearchView;
import com.welvazo.uisdk.view.SearchViewCallback;

public class PullFreshSearchListView extends PullFreshListView {

	private SearchView searchView;
	/**
	 * Built during field initialization, which runs after the superclass constructor but before
	 * this class's initView registers it with the search view.
	 */
	private SearchViewCallback searchListener = new SearchCallbackForwarder(this);
	SearchViewCallback externalListener = null;

	public PullFreshSearchListView(Context context) {
		super(context);
		initView(context);
	}

	public PullFreshSearchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PullFreshSearchListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Private like the superclass initView, so each constructor first runs the base setup, which
	 * adds the pull header, and then this one, which places the search view after it in header
	 * order.
	 */
	private void initView(Context context) {
		if (isInEditMode()) {
			return;
		}
		
		searchView = new SearchView(context);
		searchView.setTimestamp(500L);
		searchView.setListener(searchListener);
		// The false argument makes the search row unselectable, and the null data object attaches
		// no item data.
		addHeaderView(searchView, null, false);
	}

	@Override
	protected final void onRefreshStarted() {
		super.onRefreshStarted();
		// The search panel is hidden while a refresh runs and shown again in stopRefreshing.
		searchView.setPanelVisible(false);
	}

	public void attachActivity(Activity activity) {
		searchView.setActivity(activity);
	}

	public final void setSearchHeaderOffset(View view, float offset) {
		searchView.setSlideView(view, offset);
	}

	public final void setExternalListener(SearchViewCallback listener) {
		externalListener = listener;
	}

	@Override
	public final void stopRefreshing(boolean good) {
		// The panel is shown again before the header starts hiding.
		searchView.setPanelVisible(true);
		super.stopRefreshing(good);
	}

	public final void setSearchOffset(int offset) {
		// The int is passed on unchanged to setHintResource.
		searchView.setHintResource(offset);
	}

	public final void addSearchHeaderView(View view) {
		searchView.setOverlayView(view);
	}
	
	public final void refreshSearchView() {
		if (searchView.isExpanded()) {
			searchView.collapse();
			// After collapsing, a redraw and a new layout pass are requested so that the change is
			// drawn and the rows are measured again.
			searchView.postInvalidate();
			searchView.requestLayout();
		}
	}
	
	public final boolean isSearchShown() {
		return searchView.isExpanded();
	}
	
	public final boolean isSearchActive() {
		return searchView.isAnimating();
	}

}
