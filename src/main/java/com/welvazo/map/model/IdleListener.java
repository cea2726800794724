package com.welvazo.map.model;

/**
 * 监听地图的空闲状态变化
 * 
 */
public interface IdleListener {

	/**
	 * 地图空闲状态发生变化时的回调函数
	 * 
	 * @param isIdle
	 *            是否为空闲状态
	 */
	void onIdleChanged(boolean isIdle);

}
