/*
 * Describes a circle overlay: its centre, radius, stroke width and colours are exposed through
 * getters only. It also holds a link to the next animation frame, which AbsMapLayout's onDraw
 * passes onward while the animation runs.
 */
package com.welvazo.map.model.a;

import com.welvazo.catchyou.model.GeoPoint;

public final class CircleOverlay extends Overlay {

	/**
	 * 圆形的中心点
	 */
	private GeoPoint center;

	/**
	 * 圆形的半径
	 */
	private float radius = 100.0f;

	/**
	 * 轮廓线宽度
	 */
	private float strokeWidth = 5.0f;

	/**
	 * 填充颜色
	 */
	private int fillColor = 0x40C5DFAD;

	/**
	 * 轮廓颜色
	 */
	private int strokeColor = 0x6666CCFF;

	/**
	 * 动画中的下一帧
	 */
	private CircleOverlay next = null;

	/**
	 * 将当前圆形恢复到初始状态，清空动画和下一帧。
	 * 
	 * @see com.welvazo.map.model.a.Overlay#reset()
	 */
	@Override
	public final void reset() {
		// Overrides reset to drop the next frame as well. The animation field is private to
		// Overlay, so it is cleared through clearAnimation.
		clearAnimation();
		next = null;
	}

	@Override
	public final Overlay getNext() {
		return next;
	}

	/**
	 * 获取圆心坐标
	 * 
	 * @return
	 */
	public final GeoPoint getCenter() {
		return center;
	}

	/**
	 * 获取半径
	 * 
	 * @return
	 */
	public final float getRadius() {
		return radius;
	}

	/**
	 * 获取轮廓线宽度
	 * 
	 * @return
	 */
	public final float getStrokeWidth() {
		return strokeWidth;
	}

	/**
	 * 获取轮廓内的填充色
	 * 
	 * @return
	 */
	public final int getFillColor() {
		return fillColor;
	}

	/**
	 * 获取轮廓线的颜色
	 * 
	 * @return
	 */
	public final int getStrokeColor() {
		return strokeColor;
	}

}
