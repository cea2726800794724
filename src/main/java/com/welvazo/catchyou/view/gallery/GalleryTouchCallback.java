/*
 * Touch events a GalleryView reports outward: a single tap, a long press, and any event while
 * touch is disabled.
 */
package com.welvazo.catchyou.view.gallery;

import android.view.MotionEvent;

public interface GalleryTouchCallback {
	public void onSingleTap();

	public void onTouchWhileLocked(MotionEvent event);

	public void onLongPress();
}
