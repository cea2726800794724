/*
 * Per-view placement read by AbsMapLayout's onLayout: a fixed screenPoint takes precedence over
 * location, and anchorX and anchorY select which point of the view is pinned.
 */
package com.welvazo.map.model;

import android.graphics.Point;

import com.welvazo.catchyou.model.GeoPoint;

/**
 * 地理位置锚点，用于将任意视图放置于地理位置上。
 * 
 * 该类由地图程序自动维护，不能用于外部。
 * 
 */
final class GeoAnchor {

	public GeoPoint location = null;
	public Point screenPoint = null;
	public float anchorX = 0.0f, anchorY = 0.0f;

	GeoAnchor() {

	}

}
