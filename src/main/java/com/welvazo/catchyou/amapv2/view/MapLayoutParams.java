package com.welvazo.catchyou.amapv2.view;

import android.view.ViewGroup;

/**
 * Layout parameters for overlay views.
 *
 */
public final class MapLayoutParams extends ViewGroup.LayoutParams {
	/**
	 * Horizontal offset.
	 */
	public int offsetX;

	/**
	 * Vertical offset.
	 */
	public int offsetY;

	/**
	 * Only width and height are set; offsetX and offsetY start at 0.
	 */
	public MapLayoutParams(int width, int height) {
		super(width, height);
	}
}
