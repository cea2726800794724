package com.welvazo.map.model;

/**
 * 监听地图的状态变化，包括开始和结束
 */
public interface MapStateListener {

	/**
	 * 地图开始变化的Callback方法。
	 */
	void onStart();

	/**
	 * 地图变化结束的Callback方法。
	 */
	void onEnd();

}
