/*
 * Processes one fix on the main thread. It corrects the coordinates of fixes from google
 * providers, then sends the fix to the source's tracker, straight to dispatch, or through reverse
 * geocoding, whose callback dispatches later.
 */
package com.welvazo.map.model.location;

import com.welvazo.app.AppInfo;
import com.welvazo.catchyou.model.GeoPoint;
import com.welvazo.map.MapGeocoder;

final class LocationTask implements Runnable {

	/**
	 * 定位数据
	 * 
	 */
	private final DetailedLocation location;

	final LocationSource source;

	LocationTask(LocationSource source, DetailedLocation location) {
		this.source = source;
		this.location = location;
	}

	@Override
	public final void run() {
		// google提供的定位需要进行坐标偏差修正处理
		if (location != null) {
			final String provider = location.getProvider();
			// The correction overwrites latitude and longitude on the same object; a null result
			// from the corrector leaves them as they were.
			if (provider != null && provider.startsWith("google")) {
				GeoPoint correctedPoint = LocationSource.converter.correct(location.getLatitude(),
						location.getLongitude());
				if (correctedPoint != null) {
					location.setLatitude(correctedPoint.latitude);
					location.setLongitude(correctedPoint.longitude);
				}
			}
		}

		// 实际业务逻辑
		doBussiness(source, location);
	}

	/**
	 * 内部定位业务逻辑
	 * 
	 * @param source
	 *            定位响应的执行器
	 * @param updated
	 *            最新的定位数据
	 */
	private void doBussiness(LocationSource source, final DetailedLocation updated) {
		LocationSource.prepare();

		// Branch order matters: while minInterval is positive and the source is not throttled, the
		// fix only goes to the tracker and nothing is dispatched here. A null fix, a fix that
		// already carries an address, or a fix with geocoding disabled is dispatched directly.
		if (source.minInterval > 0 && !source.throttled) {
			// 交给定位管理器
			source.tracker.addLocation(updated);
		}

		// 地址翻译 -> 通知监听器
		else if (updated == null || updated.hasAddress() || !source.geocodingEnabled) {
			// 直接进行消息通知
			AppInfo.runOnMainThread(new LocationDispatchTask(source, updated));
		} else {
			// 反解析该地理位置，等待回调函数
			MapGeocoder.reverseGeocode(updated.getLatitude(), updated.getLongitude(),
					new GeocodeCallback(this, updated));
		}
	}

}
