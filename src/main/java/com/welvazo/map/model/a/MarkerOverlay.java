/*
 * Describes an icon placed at a geographic position, exposed through getters only; its anchor
 * fractions default to bottom-centre, the same as addGeoAnchoredView.
 */
package com.welvazo.map.model.a;

import android.graphics.Bitmap;

import com.welvazo.catchyou.model.GeoPoint;

public final class MarkerOverlay extends Overlay {

	/**
	 * 图片
	 */
	private Bitmap icon;

	/**
	 * 地理坐标
	 */
	private GeoPoint position;

	/**
	 * 水平锚点，默认为0.5f
	 */
	private float anchorX = 0.5f;

	/**
	 * 垂直锚点，默认为1.0f
	 */
	private float anchorY = 1.0f;

	@Override
	public final Overlay getNext() {
		return null;
	}

	/**
	 * 获取标志物的图标
	 * 
	 * @return
	 */
	public final Bitmap getIcon() {
		return icon;
	}

	/**
	 * 获取地理坐标
	 * 
	 * @return
	 */
	public final GeoPoint getPosition() {
		return position;
	}

	/**
	 * 获取水平锚点
	 * 
	 * @return
	 */
	public final float getAnchorX() {
		return anchorX;
	}

	/**
	 * 获取垂直锚点
	 * 
	 * @return
	 */
	public final float getAnchorY() {
		return anchorY;
	}

}
