/*
 * Runnable posted by LocationSource.stop that calls onLocationStopped on the main thread.
 */
package com.welvazo.map.model.location;

final class StopTask implements Runnable {

	final LocationSource source;

	StopTask(LocationSource source) {
		this.source = source;
	}

	public final void run() {
		source.onLocationStopped();
	}

}
