/*
 * Search bar that inflates its own layout, forwards typed text to a SearchViewCallback and
 * switches between collapsed and expanded states. Typing goes through onInputChanged, which calls
 * the callback at once or routes the query through a keyed timer when a delay is set. expand and
 * collapse are guarded by the expanded flag and run matching animations: the search button's
 * width, an optional slide view's height and an optional overlay's alpha. The overlay and slide
 * view must be set before expand or collapse to take part, and the callback is told onComplete or
 * onCollapsed right after the animations start, not when they end.
 */
package com.welvazo.uisdk.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Timer;

import com.welvazo.sdk.animation.ViewValueAnimation;
import com.welvazo.sdk.callback.Filter;
import com.welvazo.sdk.util.AttributeTool;
import com.welvazo.sdk.util.DensityUtil;
import com.welvazo.sdk.util.KeyboardUtil;
import com.welvazo.sdk.util.TimerFactory;
import com.welvazo.sdk.util.ViewUtil;
import com.welvazo.uisdk.IdRes;
import com.welvazo.uisdk.LayoutRes;

public class SearchView extends LinearLayout {

	EditText searchInput;
	ImageView clearIcon;
	Button searchButton;
	
	SearchViewCallback listener = null;
	View panelView = null;
	private int buttonWidth = 100;
	/**
	 * Delay handed to the query timer; 0 or less makes every text change query immediately.
	 */
	long timestamp = 0;
	
	/**
	 * Runs the delayed query when the keyed timer fires.
	 */
	Filter statistics = new SearchViewSuggestionListener(this);
	private Timer pendingQuery = null;
	OnKeyListener keyListener = new SearchViewKeyListener(this);
	OnFocusChangeListener focusListener = new SearchViewFocusListener(this);
	
	View hintContainer;
	View overlayView = null; // if some view are overlaying with the search view, set the overlaying view here
	/**
	 * Height the slide view returns to on collapse; expand shrinks it to 0.
	 */
	private float slideDistance = 100;
	View slideView = null; // if some view will slide on top of the search view, set the sliding view here
	
	boolean expanded = false; // whether the search input is expanded
	private boolean panelVisible = true;
	private int animationDuration = 500;
	Activity activity = null;

	public SearchView(Context context) {
		super(context);
		init(context);
	}

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * In the layout editor nothing is inflated, so every child field stays null there.
	 */
	private void init(Context context) {
		if (isInEditMode()) return;
		View layout = ViewUtil.inflate(context, LayoutRes.search_view);
		addView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		panelView = findViewById(IdRes.search_panel);
		hintContainer = findViewById(IdRes.search_hint_container);
		searchInput = (EditText) findViewById(IdRes.search_input);
		searchInput.setOnFocusChangeListener(focusListener);
		searchInput.setOnKeyListener(keyListener);
	    TextWatcher textWatcher = new SearchViewTextWatcher(this);
		searchInput.addTextChangedListener(textWatcher);
		clearIcon = (ImageView) findViewById(IdRes.search_clear);
		clearIcon.setOnClickListener(new SearchViewClearListener(this));
		clearIcon.setVisibility(View.GONE);
		searchButton = (Button) findViewById(IdRes.search_button);
		searchButton.setOnClickListener(new SearchViewCloseListener(this));
		// 50 dp in pixels, e.g. 100 px at density 2: the width the search button grows to on
		// expand.
		buttonWidth = DensityUtil.dpToPx(context, 50);
		AttributeTool.setDimension(searchButton, 0, true, false);
		
	}

	// called when the input text changes; queries directly or after a delay when a timestamp is set
	final void onInputChanged(String text) {
		if (listener != null) {
			// Trimming happens only when a listener is set, so with no listener an input of spaces
			// still shows the clear icon, while with one it hides it.
			text = text.trim();
			// A timestamp of 0 or less queries on every change. Otherwise the query goes through
			// a timer named "SearchView" with that delay, which replaces the one still waiting.
			if (timestamp <= 0) {
				listener.submitSearch(text, false);
			} else {
				// Each keystroke cancels the previous timer, so only the text typed last reaches
				// the listener after the delay.
				if (pendingQuery != null) {
					pendingQuery.cancel();
				}
				pendingQuery = TimerFactory.scheduleKeyed("SearchView", text, timestamp, statistics);
			}
		}
		if (text.length() > 0) {
			clearIcon.setVisibility(View.VISIBLE);
		} else {
			clearIcon.setVisibility(View.GONE);
		}
	}

	final void submitQuery() {
		if (listener != null) {
			String query = getQueryText();
			// The second argument is true for an explicit submit and false for queries raised
			// while typing.
			listener.submitSearch(query, true);
		}
	}
	
	public final void clearInputFocus() {
		searchInput.clearFocus();
	}
	
	public final void setHintResource(int resId) {
		searchInput.setHint(resId);
	}
	
	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public final void setActivity(Activity activity) {
		this.activity = activity;
	}

	public final void setOverlayView(View overlayView) {
		this.overlayView = overlayView;
	}
	
	public final void setSlideView(View slideView, float slideDistance) {
		this.slideView = slideView;
		this.slideDistance = slideDistance;
		// The distance is applied right away through AttributeTool, truncated to an int, e.g.
		// 120.7 becomes 120.
		AttributeTool.setDimension(slideView, (int) slideDistance, false, false);
	}
	
	public final void setListener(SearchViewCallback listener) {
		this.listener = listener;
	}
	
	public final void setPanelVisible(boolean visible) {
		panelVisible = visible;
		if (visible) {
			panelView.setVisibility(View.VISIBLE);
		} else {
			panelView.setVisibility(View.GONE);
		}
	}
	
	public final String getQueryText() {
		return searchInput.getText().toString().trim();
	}
	
	public final boolean isExpanded() {
		return expanded;
	}
	
	public final void expand() {
		if (expanded) return;

		expanded = true;
		
		// The input takes focus first so typing can begin while the animations run.
		searchInput.requestFocus();
		
		// hide bottom corner
		if (overlayView != null) {
			overlayView.clearAnimation();
			AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
			alphaAnim.setAnimationListener(new SearchViewHideAnimationListener(this));
			alphaAnim.setDuration(animationDuration);
			// fillAfter keeps the overlay at alpha 0 after the fade, so it stays hidden until
			// collapse fades it back in.
			alphaAnim.setFillAfter(true);
			overlayView.startAnimation(alphaAnim);
		}
		
		// enter search layout
		if (slideView != null) {
			slideView.clearAnimation();
			// The slide view animates from its current height down to 0.
			ViewValueAnimation slideAnimation = new ViewValueAnimation(slideView, slideView.getHeight(), 0f);
			slideAnimation.setUpdateListener(new SearchViewSlideHideListener(this));
			slideAnimation.setAnimationListener(new SearchViewExpandAnimationListener(this));
			slideAnimation.setDuration(animationDuration);
			slideAnimation.setFillAfter(true);
			slideAnimation.start();
		}
		
		// The search button animates from its current width to buttonWidth.
		ViewValueAnimation slideEnterAnimation = new ViewValueAnimation(searchButton, searchButton.getWidth(), buttonWidth);
		slideEnterAnimation.setUpdateListener(new SearchViewSlideEnterListener(this));
		slideEnterAnimation.setDuration(animationDuration);
		slideEnterAnimation.setFillAfter(true);
		slideEnterAnimation.start();
		
		if (listener != null) {
			// Called right after the animations start, not when they finish.
			listener.onComplete();
		}
	}
	
	public final boolean isAnimating() {
		if (searchButton != null) {
			Animation animation = searchButton.getAnimation();
			// Only the search button's attached animation is checked; other running animations do
			// not count.
			if (animation != null && !animation.hasEnded()) {
				return true;
			}
		}
		return false;
	}
	
	public final void collapse() {
		if (!expanded) return;
		
		expanded = false;
		
		clearIcon.setVisibility(View.GONE);
		// Clearing the text and hiding the keyboard happen before the reverse animations, so the
		// bar collapses empty.
		searchInput.setText("");
		KeyboardUtil.hideKeyboard(searchInput);
		searchInput.clearFocus();

		// show bottom corner
		if (overlayView != null) {
			overlayView.clearAnimation();
			AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
			alphaAnim.setAnimationListener(new SearchViewShowAnimationListener(this));
			alphaAnim.setDuration(animationDuration);
			alphaAnim.setFillAfter(true);
			overlayView.startAnimation(alphaAnim);
		}
		
		// return background
		if (slideView != null) {
			slideView.clearAnimation();
			// The slide view returns from its current height to slideDistance, undoing the shrink
			// made by expand.
			ViewValueAnimation slideAnimation = new ViewValueAnimation(slideView, slideView.getHeight(), slideDistance);
			slideAnimation.setUpdateListener(new SearchViewSlideExitListener(this));
			slideAnimation.setAnimationListener(new SearchViewSlideExitAnimationListener(this));
			slideAnimation.setDuration(animationDuration);
			slideAnimation.setFillAfter(true);
			slideAnimation.start();
		}
		
		// return button
		ViewValueAnimation slideRevealAnimation = new ViewValueAnimation(searchButton, searchButton.getWidth(), 0f);
		slideRevealAnimation.setUpdateListener(new SearchViewSlideRevealListener(this));
		slideRevealAnimation.setDuration(animationDuration);
		slideRevealAnimation.setAnimationListener(new SearchViewNoOpAnimationListener(this));
		slideRevealAnimation.setFillAfter(true);
		slideRevealAnimation.start();
		
		if (listener != null) {
			listener.onCollapsed();
		}
	}

}
