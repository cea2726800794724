package com.welvazo.map.model;

import com.welvazo.map.model.a.Overlay;
import com.welvazo.catchyou.model.GeoPoint;

/**
 * AbsMapLayout calls onOverlayAdded from onDraw with an animating overlay's next frame, on every
 * frame. The argument may be null.
 */
public interface MapListener {

	/**
	 * @param point
	 *            地理坐标
	 * @param timestamp
	 *            时间
	 * @param listener
	 *            状态监听器
	 */
	void onLocationUpdate(GeoPoint point, long timestamp, MapStateListener listener);

	/**
	 * @param listener
	 *            地图位图监听器
	 * @param withView
	 */
	void onCameraUpdate(BitmapListener listener, boolean withView);

	/**
	 * 在地图上添加overlay
	 * 
	 */
	void onOverlayAdded(Overlay add);
}
