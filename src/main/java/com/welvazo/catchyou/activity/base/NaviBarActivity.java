/*
 * Activity base that owns a NaviBar built with the activity itself and forwards title, button,
 * background and extra-view settings to it through final methods. setBackNavigation installs the
 * nav_back drawable with a NaviBackClickListener.
 */
package com.welvazo.catchyou.activity.base;

import android.view.View;
import android.view.ViewGroup;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.view.NaviBar;

public class NaviBarActivity extends BaseActivity {

	NaviBar naviBar = new NaviBar(this);
	
	public final void setNaviBarStyle(int bgRes, int titleColor, int textColor) {
		naviBar.setCenterImage(bgRes, titleColor, textColor);
	}
	
	public final void setNaviBarLeftButton(int resId, View.OnClickListener listener) {
		naviBar.setLeftButton(resId, listener);
	}
	
	public final void addNaviBarView(int bgRes, ViewGroup.LayoutParams params) {
		naviBar.addBottomImage(bgRes, params);
	}
	/**
	 * Sets the bar's title click listener; the right button itself is set by setNaviBarButton.
	 */
	public final void setNaviBarRightButton(View.OnClickListener listener) {
		naviBar.setTitleClickListener(listener);
	}
	
	public final void setNaviBarButton(int resId, View.OnClickListener listener) {
		naviBar.setRightButton(resId, listener);
	}
	
	public final NaviBar getNaviBar() {
		return this.naviBar;
	}
	public final ViewGroup getNaviBarContainer() {
		return this.naviBar.getNaviBar();
	}
	
	public final void clearNaviBar() {
		naviBar.setBackgroundDefault();
	}
	
	public final void setBackNavigation() {
		naviBar.setLeftButton(R.drawable.nav_back, new NaviBackClickListener(this));
	}
	
	@Override
	public void setTitle(int resId) {
		this.naviBar.setTitleRes(resId);
		// The bar receives any id, but only non-negative ids reach the activity's own title.
		if(resId >= 0)
			super.setTitle(resId);
	}
	
	@Override
	public void setTitle(CharSequence title) {
		this.naviBar.setTitle(title);
		// A null title is still passed to the bar but not to the superclass.
		if(title != null)
			super.setTitle(title);
	}
	
}
