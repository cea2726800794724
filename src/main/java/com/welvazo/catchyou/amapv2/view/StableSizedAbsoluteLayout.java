/*
 * Absolute layout that puts each child at the offset given in its MapLayoutParams, at the child's
 * measured size.
 */
package com.welvazo.catchyou.amapv2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class StableSizedAbsoluteLayout
extends ViewGroup {
	
	private int visibleChildCount = 0;

	public StableSizedAbsoluteLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StableSizedAbsoluteLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// visibleChildCount ends up as the number of children that are not GONE; GONE children are
		// not laid out.
		final int count = visibleChildCount = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
		        // Every child needs MapLayoutParams; a child with any other params type makes this
		        // cast throw.
		        final MapLayoutParams lp = (MapLayoutParams) child.getLayoutParams();
				int childLeft = lp.offsetX;
				int childTop = lp.offsetY;
				child.layout(childLeft, childTop, childLeft
						+ child.getMeasuredWidth(), childTop
						+ child.getMeasuredHeight());
			} else {
				visibleChildCount--;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		System.currentTimeMillis();
		// Children are measured with this layout's own specs, but the layout's size comes from
		// super.onMeasure, that is from the specs and minimum size rather than from the children.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
