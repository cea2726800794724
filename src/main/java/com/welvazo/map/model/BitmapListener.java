package com.welvazo.map.model;

import android.graphics.Bitmap;

/**
 * Implementations receive whatever bitmap the map supplies for a camera update.
 */
public interface BitmapListener {

	/**
	 * 接收地图位图的Callback方法
	 * 
	 * @param bitmap
	 *            地图位图
	 */
	void onBitmapReady(Bitmap bitmap);

}
