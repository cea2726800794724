/*
 * Receives fixes and stop events from any thread and hands them to the main thread.
 * processLocation posts a LocationTask and stop posts a StopTask, and these call the abstract
 * onLocationUpdated and onLocationStopped. LocationTask reads the package-private converter,
 * geocodingEnabled, minInterval, throttled and tracker fields to route each fix.
 */
package com.welvazo.map.model.location;

import com.welvazo.app.AppInfo;
import com.welvazo.map.impl.WgsToGcjConverter;

import java.util.TimerTask;

/**
 * 定位事件的监听器
 * 
 */
public abstract class LocationSource {

	/**
	 * 坐标修正
	 */
	static CoordinateCorrector converter = new WgsToGcjConverter();

	/**
	 * 是否需要启用反向地址翻译
	 */
	boolean geocodingEnabled = true;

	/**
	 * 大于0时，定位数据交给定位管理器处理
	 */
	long minInterval = 0L;

	/**
	 * When true, LocationTask skips the tracker even if minInterval is positive.
	 */
	boolean throttled = false;

	/**
	 * 定位管理器
	 */
	LocationTracker tracker = new LocationTracker();

	private TimerTask timeoutTask = null;

	private boolean started = false;

	public static void prepare() {
	}

	/**
	 * 定位事件监听器的定位通知回调函数
	 * 
	 * @param location
	 *            定位数据
	 */
	public final void processLocation(DetailedLocation location) {
		// 转移到UI线程
		AppInfo.runOnMainThread(new LocationTask(this, location));
	}

	/**
	 * 定位更新
	 */
	protected abstract void onLocationUpdated();

	/**
	 * 定位停止
	 */
	protected abstract void onLocationStopped();

	/**
	 * 停止
	 */
	public final void stop() {
		AppInfo.runOnMainThread(new StopTask(this));
	}

}
