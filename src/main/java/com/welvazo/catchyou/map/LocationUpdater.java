package com.welvazo.catchyou.map;

/**
 * Interface for any source that can provide location updates.
 */
public interface LocationUpdater {
	
    /**
     * LocationManager2 ignores a listener that is already registered; enableCache mirrors the
     * listener's cache mode.
     */
    void requestLocationUpdate(LocationListener listener, boolean enableCache, boolean startLocation);

    void removeLocationUpdate(LocationListener listener);
    
}
