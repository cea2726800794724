/*
 * Fans stop and location events out to each registered LocationSource, with both methods
 * synchronized on the notifier. notifyLocation gives every listener its own copy, so one
 * listener's address update leaves the other listeners' objects unchanged.
 */
package com.welvazo.map.model.location;

import java.util.ArrayList;
import java.util.List;

/**
 * 向定位监听器分发定位事件
 * 
 */
public abstract class LocationNotifier {

	/**
	 * 监听定位事件的监听器列表
	 */
	private List listeners = new ArrayList();

	protected final synchronized void notifyStopped() {
		for (Object listener : this.listeners) {
			((LocationSource) listener).stop();
		}
	}

	protected final synchronized void notifyLocation(DetailedLocation location) {
		for (Object listener : this.listeners) {
			((LocationSource) listener).processLocation(location.copy());
		}
	}

}
