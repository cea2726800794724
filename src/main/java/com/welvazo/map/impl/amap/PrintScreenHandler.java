package com.welvazo.map.impl.amap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.amap.api.maps.AMap;
import com.welvazo.map.model.BitmapListener;

/**
 * Receives the map's print screen and hands the listener a bitmap of it, with the layout's own
 * views (the geo-anchored ones) drawn where they stand on top of the map. A missing print screen
 * gives null.
 */
final class PrintScreenHandler implements AMap.onMapPrintScreenListener {
	final MapScreenshotTask task;

	private final BitmapListener listener;

	PrintScreenHandler(MapScreenshotTask task, BitmapListener listener) {
		this.task = task;
		this.listener = listener;
	}

	@Override
	public final void onMapPrint(Drawable drawable) {
		final AmapLayout layout = task.layout;
		if (drawable == null || layout.getWidth() <= 0 || layout.getHeight() <= 0) {
			Log.e("AmapLayout", "onMapPrint: no print screen");
			listener.onBitmapReady(null);
			return;
		}
		final Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, layout.getWidth(), layout.getHeight());
		drawable.draw(canvas);
		final View mapView = layout.mapFragment != null ? layout.mapFragment.getView() : null;
		for (int i = 0, count = layout.getChildCount(); i < count; i++) {
			final View child = layout.getChildAt(i);
			if (child != mapView && child.getVisibility() == View.VISIBLE) {
				canvas.save();
				canvas.translate(child.getLeft(), child.getTop());
				child.draw(canvas);
				canvas.restore();
			}
		}
		listener.onBitmapReady(bitmap);
	}
}
