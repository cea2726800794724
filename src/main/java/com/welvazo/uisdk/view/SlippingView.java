/*
 * Row layout that opens and closes by animating two optional child views: the slide view's width
 * goes to slideOffset on open and back to 0 on close, and the side view's width goes to 0 on open
 * and back to sideOffset on close. Opening first closes an opened sibling in the same parent, so
 * among the SlippingView children of one container only one is left open this way. Each toggle
 * records lastToggleTime, redraws, and reports the new state to stateListener before starting the
 * animations, while snapClosed resets sizes at once without animating or reporting. Touches go to
 * a GestureDetector built in the constructors, and a click listener is only stored for other code
 * to use.
 */
package com.welvazo.uisdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.welvazo.sdk.animation.ViewValueAnimation;
import com.welvazo.sdk.callback.BiFilter;
import com.welvazo.sdk.util.AttributeTool;

public class SlippingView extends LinearLayout {
	
	/**
	 * Receives this view and true on open or false on close.
	 */
	BiFilter stateListener = null;
	
	boolean locked = false;
	private int animDuration = 500;
	public boolean opened = false;
	/**
	 * Milliseconds from System.currentTimeMillis at the last open or close; snapClosed does not
	 * update it.
	 */
	public long lastToggleTime = 0;
	
	private boolean dragging = false;
	private View slideView = null;
	private int slideOffset = 200;
	private View sideView = null;
	private int sideOffset = 200;
	OnClickListener clickListener = null;
	private GestureDetector gestureDetector;
	
	public SlippingView(Context context) {
		super(context);
		initGesture();
	}

	public SlippingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initGesture();
	}
	
	private void initGesture() {
		if (isInEditMode()) return;
		gestureDetector = new GestureDetector(getContext(), new SlippingGestureListener(this));
	}

	// closes and returns the first opened SlippingView among the children of the container
	public static SlippingView findOpenedSibling(ViewGroup container) {
		// Only the first opened child is found and closed; the loop stops there, and null is
		// returned when none is open.
		SlippingView opened = null;
		int total = container.getChildCount();
		for (int t = 0; t < total; t++) {
			View child = container.getChildAt(t);
			if (child != null && child instanceof SlippingView) {
				SlippingView slippingChild = (SlippingView) child;
				if (slippingChild.opened) {
					opened = slippingChild;
					break;
				}
			}
		}
		if (opened != null) opened.close();
		return opened;
	}
	
	public final void open() {
		if (opened) return;
		
		ViewParent parent = getParent();
		if (parent != null && parent instanceof ViewGroup) {
			// findOpenedSibling has already closed any opened sibling it returns; the close below
			// then finds opened false and returns at once.
			View anotherOpened = findOpenedSibling((ViewGroup) parent);
			if (anotherOpened != null && anotherOpened != this) {
				((SlippingView) anotherOpened).close();
			}
		}
		
		opened = true;
		lastToggleTime = System.currentTimeMillis();
		
		invalidate();
		
		if (stateListener != null) {
			stateListener.accept(this, true);
		}
		
		if (slideView != null) {
			slideView.clearAnimation();
			ViewValueAnimation slideAnimation = new ViewValueAnimation(slideView, slideView.getWidth(), slideOffset);
			slideAnimation.setUpdateListener(new SlideOffsetListener(this));
			slideAnimation.setDuration(animDuration);
			slideAnimation.setFillAfter(true);
			slideAnimation.start();
		}
		
		if (sideView != null) {
			sideView.clearAnimation();
			// A GONE side view gets no animation, but its running animation is still cleared
			// above.
			if (sideView.getVisibility() != View.GONE) {
				ViewValueAnimation sideAnimation = new ViewValueAnimation(sideView, sideView.getWidth(), 0f);
				sideAnimation.setUpdateListener(new SlideStepListener(this));
				sideAnimation.setDuration(animDuration);
				sideAnimation.setFillAfter(true);
				sideAnimation.start();
			}
		}
		
	}
	
	public final void setSlideView(View slideView, int offset) {
		this.slideView = slideView;
		this.slideOffset = offset;
		// Attaching a slide view sets it to 0 through AttributeTool, matching the closed state.
		AttributeTool.setDimension(slideView, 0, true, true);
	}
	
	public final void close() {
		if (!opened) return;
		
		opened = false;
		lastToggleTime = System.currentTimeMillis();

		invalidate();
		
		if (stateListener != null) {
			stateListener.accept(this, false);
		}
		
		if (slideView != null) {
			slideView.clearAnimation();
			ViewValueAnimation slideAnimation = new ViewValueAnimation(slideView, slideView.getWidth(), 0f);
			slideAnimation.setUpdateListener(new SlideFrameListener(this));
			slideAnimation.setDuration(animDuration);
			slideAnimation.setFillAfter(true);
			slideAnimation.start();
		}
		
		if (sideView != null) {
			sideView.clearAnimation();
			if (sideView.getVisibility() != View.GONE) {
				ViewValueAnimation sideAnimation = new ViewValueAnimation(sideView, sideView.getWidth(), sideOffset);
				sideAnimation.setUpdateListener(new SlideTickListener(this));
				sideAnimation.setDuration(animDuration);
				sideAnimation.setFillAfter(true);
				sideAnimation.start();
			}
		}
	}
	
	public final void setSideView(View sideView, int offset) {
		this.sideView = sideView;
		this.sideOffset = offset;
		// The side view starts at sideOffset, its size in the closed state.
		AttributeTool.setDimension(this.sideView, sideOffset, true, true);
	}
	
	/**
	 * Resets to the closed sizes at once with no animation, redraw, listener call or timestamp
	 * update; running animations are not cleared.
	 */
	public final void snapClosed() {
		if (!opened) return;
		opened = false;
		if (slideView != null) {
			AttributeTool.setDimension(slideView, 0, true, true);
		}
		if (sideView != null) {
			AttributeTool.setDimension(sideView, sideOffset, true, true);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The gesture detector sees every event first, and the event counts as consumed when
		// either it or the default handling consumes it.
		boolean gesture = gestureDetector.onTouchEvent(event);
		return 
				(super.onTouchEvent(event))
				|| gesture;
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		// The listener is kept here instead of being passed to View, so View's own click handling
		// never calls it; setClickable(true) still makes the default touch handling consume
		// touches.
		this.clickListener = listener;
		setClickable(true);
	}
}
