/*
 * PagerAdapter that uses each list item, a View, as both the page and its key. instantiateItem
 * adds the view to the pager and returns it, isViewFromObject matches by identity, and destroyItem
 * removes the view again. No state is saved or restored.
 */
package com.welvazo.uisdk.activity.ViewPager;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	private List items;

	public ViewPagerAdapter(List items) {
		this.items = items;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) items.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View view = (View) items.get(position);
		((ViewPager) container).addView(view, 0);
		return view;
	}

	@Override
	public boolean isViewFromObject(View container, Object object) {
		return container == object;
	}

	@Override
	public void restoreState(Parcelable parcelable, ClassLoader classloader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
