package com.welvazo.catchyou.amapv2.view.overlay;

import android.graphics.Canvas;
import android.view.animation.Animation;

import com.amap.api.maps.MapView;

/**
 * Extended overlay concept.
 *
 */
public abstract class Overlay {
	/**
	 * Get enter animation.
	 *
	 * @return animation to function when enter
	 */
	public abstract Animation getEnterAnimation();

	/**
	 * Get exit animation.
	 *
	 * @return animation to function when exit
	 */
	public abstract Animation getExitAnimation();

	/**
	 * Draw the overlay content.
	 *
	 * @param canvas
	 *            canvas to draw on
	 * @param mapView
	 *            current map view instance.
	 */
	public abstract void draw(Canvas canvas, MapView mapView);

	/**
	 * Clear overlay animation.
	 */
	public abstract void clearAnimation();
}
