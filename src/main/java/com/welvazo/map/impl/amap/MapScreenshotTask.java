/*
 * Asks AMap for a map screenshot and passes it a PrintScreenHandler built with the given
 * BitmapListener; AmapLayout queues this task through runWhenInitialized.
 */
package com.welvazo.map.impl.amap;

import com.welvazo.map.model.BitmapListener;

final class MapScreenshotTask implements Runnable {
	final AmapLayout layout;

	private final BitmapListener item;

	MapScreenshotTask(AmapLayout layout, BitmapListener item) {
		this.layout = layout;
		this.item = item;
	}

	@Override
	public final void run() {
		layout.aMap.getMapPrintScreen(new PrintScreenHandler(this, item));
	}
}
