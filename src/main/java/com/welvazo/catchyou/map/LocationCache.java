package com.welvazo.catchyou.map;

import com.welvazo.sdk.ContextHolder;
import com.welvazo.sdk.util.Logger;

import java.util.ArrayList;
import java.util.Date;

/**
 * Cache multiple inaccurate locations and return the best fix.
 *
 */
public final class LocationCache {

	/**
	 * The number of buffered fixes that forces getBestLocation. The low-power size is used when
	 * the cache is enabled.
	 */
	static final int  NUM_CACHE_LOW_POWER  = 2;
	static final int  NUM_CACHE_NORMAL = 5;

    private long createdAt = System.currentTimeMillis();
    private boolean lowPower = false;
    private ArrayList<LocationInfo> gpsFixes = null;
    private ArrayList<LocationInfo> networkFixes = null;
    private ArrayList<LocationInfo> otherFixes = null;

    public LocationCache() {
    }

    /**
     * Return the first fix in the list that has an address, or null if none has.
     */
    private static LocationInfo findFirstWithAddress(ArrayList<LocationInfo> fixes) {
        LocationInfo bestFix = null;
        if (fixes != null) {
            int num = fixes.size();
            for (int i = 0; i < num; i++) {
                LocationInfo fix = fixes.get(i);
                if (fix.hasAddress()) {
                	bestFix = fix;
                    break;
                }
            }
        }
        return bestFix;
    }

    /**
     * Find most accurate location in given list whose error is below otherAcc.
     * @return The most accurate location fix, or null if none is more accurate than otherAcc.
     */
    private static LocationInfo findMostAccurate(ArrayList<LocationInfo> listener, float otherAcc) {
        LocationInfo largestAccurate = null;
        if (listener != null) {
            float smallestError = otherAcc;
            int num = listener.size();
            for (int i = 0; i < num; i++) {
                LocationInfo loc = listener.get(i);
                float err = loc.hasAccuracy() ? loc.getAccuracy() : Float.MAX_VALUE;
                if (err < smallestError) {
                	largestAccurate = loc;
                    smallestError = err;
                }
            }
        }
        return largestAccurate;
    }

    /**
     * Get total number of locations in cache.
     */
    private int countFixes() {
        int count = 0;
        if (gpsFixes != null) count += gpsFixes.size();
        if (networkFixes != null) count += networkFixes.size();
        if (otherFixes != null) count += otherFixes.size();
        return count;
    }

    /**
     * Select the most accurate cached fix, preferring GPS fixes, and fill in
     * an address if it has none.
     */
    public final LocationInfo getBestLocation() {
        // First select most accurate geo location fix
        float moreAcc = Float.MAX_VALUE;
        // Any GPS fix with accuracy wins, however poor, before network or other fixes are looked
        // at.
        LocationInfo gps = findMostAccurate(gpsFixes, moreAcc);
        if (gps != null) {
            gps.getAccuracy();
        } else {
            LocationInfo network = findMostAccurate(networkFixes, moreAcc);
            if (network != null) {
                moreAcc = network.getAccuracy();
            } else {
                moreAcc = Float.MAX_VALUE;
            }
            // An "other" fix replaces the best network fix only when it is strictly more accurate;
            // with no network fix, any "other" fix with accuracy qualifies.
            gps = findMostAccurate(otherFixes, moreAcc);
            if (gps != null) {
                moreAcc = gps.getAccuracy();
            } else {
                gps = network;
            }
        }
        // Then supplement with any address if not present
        LocationInfo result = gps;
        // The address is copied into the cached object itself, so the fix stays changed inside the
        // cache.
        if (result != null && !result.hasAddress()) {
            LocationInfo adr = findFirstWithAddress(gpsFixes);
            if (adr == null) adr = findFirstWithAddress(networkFixes);
            if (adr == null) adr = findFirstWithAddress(otherFixes);
            if (adr != null && adr.hasAddress()) {
                result.copyAddressFrom(adr);
            } else {
                // Still no address, try to get from last accepted fix if close enough
                if (isNearLastAccepted(result)) {
                    // Falls back to lastAccepted only when it has an address and lies under 10 m
                    // away.
                    result.copyAddressFrom(lastAccepted);
                }
            }
        }
        return result;
    }
    
    public final void setLowPower(boolean lowPower) {
    	this.lowPower = lowPower;
	}


    /**
     * Add a new location fix.
     * @return The best fix to use based on this new fix, or <code>null</code> if there is no acceptable fix yet.
     */
    public final LocationInfo addLocation(LocationInfo loc) {
        LocationInfo result = null;

        if(loc == null){
        	result = null;
        }else{
        	 // Split by provider type
            String provider = loc.getProvider();
            if(provider == null){
            	result = null;
            }else{
            	  // Only the first fix into an empty cache does this. A fix with an address
            	  // becomes lastAccepted. Otherwise one reverse-geocode is requested, unless a fix
            	  // with an address lies under 10 m away. The answer arrives later through
            	  // CacheCallback.
            	  int prevCount = countFixes();
                  if (prevCount <= 0) {
                      if (loc.hasAddress()) {
                          lastAccepted = loc;
                      } else {
                          if (!isNearLastAccepted(loc)) {
                              // Still fixing location, refresh reverse geocode (once only)
                              long t1 = System.currentTimeMillis();
                              double lat = loc.getLatitude();
                              double lon = loc.getLongitude();
                              LocationCallback cb = new CacheCallback(this, t1);
                              LocationManager2.getInstance(ContextHolder.appContext).requestAddress(lat, lon, cb);
                          } else {
                              Logger.logDelayMarker();
                          }
                      }
                  }
                  // Case-insensitive. AMap "lbs" and Baidu "offline"/"other" go to otherFixes.
                  if (provider.equalsIgnoreCase("gps")) {
                      if (gpsFixes == null) gpsFixes = new ArrayList<LocationInfo>(1);
                      gpsFixes.add(loc);
                  } else if (provider.equalsIgnoreCase("network")) {
                      if (networkFixes == null) networkFixes = new ArrayList<LocationInfo>(4);
                      networkFixes.add(loc);
                  }  else {
                      if (otherFixes == null) otherFixes = new ArrayList<LocationInfo>(4);
                      otherFixes.add(loc);
                  }
                
                // Enough locations to select best?
                int numCache = lowPower ? NUM_CACHE_LOW_POWER : NUM_CACHE_NORMAL;
                // Once the count reaches the size, every later add returns a best fix.
                if (countFixes() >= numCache) {
                	result = getBestLocation();
                } else {
                	result = null;
                    // Early result before the cache fills: the fix time must be within ±600000 ms
                    // (10 minutes) of the device clock, accuracy at most 300 m, and not under 10 m
                    // from lastAccepted.
                    long now = System.currentTimeMillis();
                    long diff = now - loc.getTime();
                    boolean valid = diff<=10*60*1000 && diff >= -10*60*1000;
                    if(valid){
                        if (loc.hasAccuracy() && loc.getAccuracy() <= 300.0f) {
                            LocationInfo prev = lastAccepted;
                            if (!(prev != null && loc.distanceTo(prev) < 10.0f)) {
                                result = getBestLocation();
                            }
                        }
                    }else{
                    	// A stale or future fix stays cached and still counts toward the size; it
                    	// just does not trigger an early result.
                    	Logger.logError("experied location: " + new Date(loc.getTime())+":"+diff);
                    }
                 
                }
            }
        }
       
        return result;
    }

    /**
     * Get location distance to the lastAccepted fix.
     * @return True if this location is within an acceptable distance to the lastAccepted fix.
     */
    private static boolean isNearLastAccepted(LocationInfo loc) {
        final float NEAR_LOCATION_RANGE = 10.0f;
        LocationInfo prev = lastAccepted;
        return (prev != null && loc != null && prev.hasAddress() && prev.distanceTo(loc) < NEAR_LOCATION_RANGE);
    }

    /**
     * The location fix we delivered previously, and that we will try to return
     * an address from if we did not get one for this fix.
     */
    static LocationInfo lastAccepted = null;
}
