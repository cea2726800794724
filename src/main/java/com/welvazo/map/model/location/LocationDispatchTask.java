/*
 * Runnable that calls the source's onLocationUpdated when the main thread runs it; LocationTask
 * and GeocodeCallback post it.
 */
package com.welvazo.map.model.location;

final class LocationDispatchTask implements Runnable {

	private final DetailedLocation location;

	final LocationSource source;

	LocationDispatchTask(LocationSource source, DetailedLocation location) {
		this.source = source;
		this.location = location;
	}

	@Override
	public final void run() {
		source.onLocationUpdated();
	}
}
