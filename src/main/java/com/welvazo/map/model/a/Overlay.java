/*
 * Base for map overlays, holding caller data, an optional animation and a link to a next frame.
 * AbsMapLayout's onDraw keeps an overlay while its animation runs, then removes it and calls
 * reset.
 */
package com.welvazo.map.model.a;

import android.view.animation.Animation;

/**
 * 在地图上添加自定义的coating，可以插入文字、图片、形状等。
 * 
 */
public abstract class Overlay {

	/**
	 * 用户自定义的数据
	 */
	protected Object data = null;

	/**
	 * 动画效果
	 */
	private Animation animation = null;

	/**
	 * 取消动画效果
	 */
	public final void clearAnimation() {
		animation = null;
	}

	/**
	 * 获取动画中的下一个标志物。
	 * 
	 * @return
	 */
	public abstract Overlay getNext();

	/**
	 * 获取动画效果
	 * 
	 * @return
	 */
	public final Animation getAnimation() {
		return animation;
	}

	/**
	 * 获取用户数据
	 */
	public final Object getData() {
		return data;
	}

	/**
	 * 恢复原始状态。动画执行结束以后，需要调用该方法恢复到初始状态。
	 */
	public void reset() {
		animation = null;
	}

}
