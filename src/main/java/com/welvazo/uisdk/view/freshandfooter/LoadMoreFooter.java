/*
 * Drives a list's load-more footer. It tracks which rows are shown and starts an automatic load
 * when the last row is visible and scrolling has stopped. On a footer click it swaps the button
 * for a progress bar and loading text, then calls the user's click listener. init must run first
 * to install the auto-load callback, and setPageInfo must be kept current for the end-of-list test
 * to work.
 */
package com.welvazo.uisdk.view.freshandfooter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvazo.sdk.callback.Condition;
import com.welvazo.sdk.util.Logger;

import java.util.Map;

public final class LoadMoreFooter {

	private FooterHost listener = null;
	private Context context = null;
	private int page = 1;
	private Map pageCache = null;
	private boolean autoLoadEnabled = true;
	
	View footerView = null;
	Button footerButton;
	ProgressBar progressBar;
	TextView loadingText;
	
	protected boolean loadEnabled = false;
	
	View.OnClickListener clickListener = new FooterClickListener(this);
	
	View.OnClickListener userClickListener = null;
	Condition loadCallback = null;
	private int firstIndex = 0;
	private int lastIndex = 0;
	private int totalCount = 0;
	
	public LoadMoreFooter(FooterHost listener) {
		super();
		this.listener = listener;
	}

	public final void showLoading() {
		
		if(footerView == null)
		{
			// With no footer view there is nothing to swap, so the method only calls
			// Logger.logDelayMarker.
			Logger.logDelayMarker();
		}
		else {
			footerButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			loadingText.setVisibility(View.VISIBLE);
		}
	}

	public final void onScrollStateChanged(int scrollState) {
		
		// Example: setPageInfo(10, 5, 15) gives lastIndex 14 and totalCount 15, so the callback
		// fires when scrolling stops; before init, loadCallback is null and is skipped.
		if(lastIndex == totalCount - 1 && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			if(loadCallback != null)
				loadCallback.check();
			Logger.logDelayMarker();
		}
	}

	public final void setPageInfo(int first, int count, int total) {
		firstIndex = first;
		lastIndex = first + count - 1;
		totalCount = total;
	}

	public final void init(Context context) {
		this.context = context;
		this.loadCallback = new AutoLoadCallback(this);
	}

	
	protected final void onFooterClick(View displayView) {
		
		// Every guard must hold. While the button is hidden, as it is after showLoading, repeat
		// clicks do nothing.
		if(this.userClickListener != null && 
				this.loadEnabled && 
				footerView != null && 
				footerButton != null && 
				footerButton.getVisibility() == View.VISIBLE) {
			
			showLoading();
			
			userClickListener.onClick(displayView);
		}
	}

}
