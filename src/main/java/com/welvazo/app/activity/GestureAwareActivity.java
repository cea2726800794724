/*
 * Routes each setContentView variant through wrapWithSwipeLayout, so the content always sits
 * inside a SwipeBackLayout bound to this activity. A view that already is a SwipeBackLayout is
 * used directly, and the resource-id variant inflates the layout and then takes the View path.
 */
package com.welvazo.app.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

/** 
 * ensure that every activity uses swipe gesture
 */
public class GestureAwareActivity extends FragmentActivity {
	
	private SwipeBackLayout swipeLayout = null;
	
	private View wrapWithSwipeLayout(View alike) {
		if (alike instanceof SwipeBackLayout) {
			swipeLayout = (SwipeBackLayout) alike;
		} else {
			swipeLayout = new SwipeBackLayout(this);
			swipeLayout.addView(alike);
		}
		swipeLayout.setActivity(this);
		return swipeLayout;
	}

	@Override
	public void setContentView(int alikeId) {
		setContentView(getWindow().getLayoutInflater().inflate(alikeId, null));
	}

	@Override
	public void setContentView(View alike) {
		super.setContentView(wrapWithSwipeLayout(alike));
	}

	@Override
	public void setContentView(View alike, ViewGroup.LayoutParams params) {
		super.setContentView(wrapWithSwipeLayout(alike), params);
	}
	
}
