/*
 * Horizontal scroll view that is moved only from code: touches are neither intercepted nor handled
 * while scrollEnabled is false, and the class never changes that flag. smoothScrollThen records a
 * target and a callback, and computeScroll runs the callback once the position reaches that
 * target. Each scroll change passes the new x to the ProgressListener.
 */
package com.welvazo.catchyou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 可大扩展的横向滑动视图
 *
 */
public class EnhancedHorizontalScrollView extends HorizontalScrollView {


	private boolean scrollEnabled = false;
	boolean scrolling = false; 
    int targetX;
    int targetY;
    private Runnable scrollCallback = null;
    
    private ProgressListener scrollListener = null;

	public EnhancedHorizontalScrollView(Context context) {
		super(context);
		setSmoothScrollingEnabled(true);
	}

	public EnhancedHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSmoothScrollingEnabled(true);
	}

	public EnhancedHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setSmoothScrollingEnabled(true);
	}

	public final void smoothScrollThen(int offset, Runnable callback) {
		scrolling = true;
		int oldX = this.getScrollX();
		int oldY = this.getScrollY();
		// The callback waits for the exact spot: starting from x 0 with offset 300, it runs only
		// once getScrollX() returns 300.
		targetX = oldX + offset;
		targetY = oldY + 0;
		// This replaces any callback that is still waiting.
		scrollCallback = callback;
		smoothScrollBy(offset, 0);
	}
	
	public final void setScrollListener(ProgressListener theListener) {
		scrollListener = theListener;
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		
		int currentX = this.getScrollX();
		int currentY = this.getScrollY();
		
		if (!scrolling || currentX != targetX || currentY != targetY) {
			return;
		}
		// The flag is cleared before the callback runs, so one target fires the callback at most
		// once.
		scrolling = false;
		if (scrollCallback != null) {
			scrollCallback.run();
			scrollCallback = null;
		}
	}
	
	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onProgress(l);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!scrollEnabled) {
			return false;
		}
		return super.onTouchEvent(ev);
	}
}
