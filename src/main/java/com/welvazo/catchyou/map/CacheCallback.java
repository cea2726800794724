/*
 * Receives the reverse-geocode result that LocationCache requests, and stores it as the shared
 * lastAccepted fix that later fixes can borrow an address from.
 */
package com.welvazo.catchyou.map;

final class CacheCallback extends LocationCallback {
    final LocationCache cache;
    private final long requestTime;

    CacheCallback(LocationCache cache, long requestTime) {
		super();
		this.cache = cache;
		this.requestTime = requestTime;
	}

	@Override
	public final void onLocationFound(LocationInfo loc) {
        LocationCache.lastAccepted = loc;
    }
}
