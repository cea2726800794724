package com.welvazo.sdk.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * Small view helpers: inflating a layout without a parent, an empty row view, moving a view.
 */
public final class ViewUtil {

	private ViewUtil() {
	}

	public static View inflate(Context context, int layoutResId) {
		return LayoutInflater.from(context).inflate(layoutResId, null);
	}

	/** a view with no content, for list rows that show nothing */
	public static View createEmptyView(Context context) {
		return new View(context);
	}

	/**
	 * Moves view to the given offset (in pixels, from its laid-out place) along the x axis when
	 * horizontal, else the y axis; animated slides there from where it is now.
	 */
	public static void moveTo(View view, int offset, boolean horizontal, boolean animated) {
		float from = horizontal ? view.getTranslationX() : view.getTranslationY();
		if (horizontal) {
			view.setTranslationX(offset);
		} else {
			view.setTranslationY(offset);
		}
		if (animated && from != offset) {
			TranslateAnimation animation = horizontal
					? new TranslateAnimation(from - offset, 0, 0, 0)
					: new TranslateAnimation(0, 0, from - offset, 0);
			animation.setDuration(300);
			view.startAnimation(animation);
		}
	}
}
