/*
 * A ScrollView that shows a PullFreshHeadView above its content. The header is created at
 * construction but inserted, at index 0, into the scroll view's single child ViewGroup only when
 * the layout finishes inflating. Touch events go to the header's onScrollTouch before normal
 * scrolling, and the refresh calls are passed to the header.
 */
package com.welvazo.uisdk.view.freshandfooter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.welvazo.catchyou.R;
import com.welvazo.sdk.util.Logger;

public class PullFreshScrollView extends ScrollView {

    private ViewGroup contentView;
	PullFreshHeadView headView;

    public PullFreshScrollView(Context context) {
        super(context);
        initView(context);
    }

    public PullFreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * In the layout editor nothing is built and headView stays null.
     */
    private void initView(Context context) {
        if (isInEditMode()) {
            return ;
        }

        Logger.logWithObject(this, "######### Child count:" + getChildCount());
        headView = new PullFreshHeadView(context);
        setVerticalFadingEdgeEnabled(false);
        setHorizontalFadingEdgeEnabled(false);
    }
    
    public final void setHeaderBackground() {
    	headView.setBackgroundResource(R.color.activity_content_bk);
    }

    public final void setHeaderStatusText(int resId) {
        if (headView != null) {
            headView.setStatusText(resId);
        }
    }

    public final void setRefreshListener(RefreshListener listener) {
        headView.setRefreshListener(listener);
    }

    public final void setPullEnabled(boolean enabled) {
        headView.setPullEnabled(enabled);
    }

    /**
     * Update the last refresh then refresh the view(repaint)
     */
    public final void refresh() {
    	// Passing true stamps the current time as the last update before the header animates back
    	// to its hidden state.
    	headView.refresh(true);
        invalidate();
    }

    public final void startRefreshing(boolean invokeListener) {
        // Scrolls to the top first, so the header that startRefreshing shows at full height is
        // actually in view.
        scrollTo(0, 0);
        headView.startRefreshing(invokeListener);
    }

    public final boolean isRefreshing() {
        return headView.isRefreshing();
    }

    public final void triggerRefresh() {
        startRefreshing(true);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // The header's result is ignored; ScrollView's own handling decides the return value.
        headView.onScrollTouch(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // contentView is set on the first successful insertion, so the header is never added
        // twice. If the scroll view was not inflated from a layout, or its first child is not a
        // ViewGroup, the header is never added.
        if (!isInEditMode() && contentView == null) {
        	View inner = getChildAt(0);
        	if (inner != null && inner instanceof ViewGroup) {
        		contentView = (ViewGroup)getChildAt(0);
        		PullFreshHeadView header = this.headView;
        		if (contentView != null) {
        			contentView.addView(header, 0);
        		}
        		else {
        			Logger.logWithObject(this, "inner layout is null");
        		}
        	}
        	else {
        		Logger.logWithObject(this, "inner layout is null");
        	}
        }
        
        Logger.logDelayMarker();
    }


}
