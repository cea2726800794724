/*
 * Lets the wrapper drive a ScrollView given as its content. It detects the edges from the scroll
 * offset and moves the content with scrollTo, clamped between 0 and the child height minus the
 * viewport height.
 */
package com.welvazo.catchyou.view.wrapper;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ScrollView;

public class ScrollViewWrapper extends AbsScrollableViewWrapper {
	private ScrollView scrollView = null;
	
	public ScrollViewWrapper(Context context) {
		super(context);
	}
	
	public ScrollViewWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private void initViews() {
		// Acts as a single check: a cached view that is no longer the content is dropped and
		// looked up again.
		while(scrollView != null) {
			if(scrollView == contentView) return;
			else scrollView = null;
		}
		
		if(contentView instanceof ScrollView) {
			scrollView = (ScrollView) contentView;
		}
	}
	
	private int getMaxScrollY() {
		int maxScrollY = 0;
		
		initViews();
		if(scrollView != null && scrollView.getChildAt(0) != null) {
			int 
				childHeight = scrollView.getChildAt(0).getHeight(),
				scrollViewHeight = scrollView.getHeight();
			Log.v("ScrollViewWrapper", "getMaxScrollY: scrollViewHeight " + scrollViewHeight +
					" childHeight " + childHeight + " maxScrollY " + (childHeight - scrollViewHeight));
			// A child of 1200 in a viewport of 800 gives 400; a child shorter than the viewport
			// gives a negative value.
			maxScrollY = childHeight - scrollViewHeight;
		}
		
		return maxScrollY;
	}

    @Override
    public final boolean scrollContentBy(int y) {
		Log.v("ScrollViewWrapper", "scrollCenterViewBy: " + y);
		
		boolean scrolled = false;
		int finalY;
		
		initViews();
		if(scrollView != null) {
			if(y > 0) { // pull content down
				if(!hasReachedTop()) {
					// A scrollY of 50 with a y of 80 gives -30, which is clamped to 0.
					finalY = scrollView.getScrollY() - y; // move upwards
					scrolled = true;
					// rectify the final y
					if(finalY < 0) finalY = 0;
					scrollView.scrollTo(0, finalY);
				}
			} else if(y < 0) { // pull content up
				if(!hasReachedBottom()) {
					finalY = scrollView.getScrollY() - y; // move downwards
					scrolled = true;
					// rectify the final y
					if(finalY > getMaxScrollY()) finalY = getMaxScrollY();
					scrollView.scrollTo(0, finalY);
				}
			}
		}
		
		return scrolled;
    }

    @Override
    public final boolean hasReachedTop() {
    	initViews();
    	return scrollView != null && scrollView.getScrollY() <= 0;
    }

    @Override
    public final boolean hasReachedBottom() {
    	boolean result = false;
    	
		initViews();
		// Content shorter than the viewport gives a negative maximum, so this returns false.
		if(scrollView != null && getMaxScrollY() >= 0) {
			int curScroll = scrollView.getScrollY();
			Log.v("ScrollViewWrapper", "hasCenterViewReachedBottom: cur scroll " + curScroll);
			if(curScroll >= getMaxScrollY()) result = true;
		}
    	
    	return result;
    }
	
}
