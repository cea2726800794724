/*
 * Wraps LocationManager for one listener. start registers network updates and, when asked, GPS
 * updates, optionally replaying last-known positions first, and stop removes them again. Every
 * position, whether from a last-known lookup or from ForwardingLocationListener, passes through
 * onLocation, which subclasses override. The base version counts each position and forwards it to
 * the callback. The running flag prevents double registration and tells stop whether there is
 * anything to remove, and the constructor needs ContextHolder.appContext to be set.
 */
package com.welvazo.sdk.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.welvazo.sdk.ContextHolder;
import com.welvazo.sdk.callback.Filter;
import com.welvazo.sdk.util.Logger;

/**
 * GPS position
 */
public class LocationTool
{
    private boolean running = false;
    LocationManager locationManager = null;
    LocationListener locationListener = null;
    Filter callback = null;
    protected int fixCount = 0;
    protected boolean useLastKnown = true;
    private boolean wasRunning = false;
    private boolean gpsRequested = true;

    public LocationTool(Filter callback)
    {
        super();
        this.callback = callback;
        this.locationManager = (LocationManager) ContextHolder.appContext.getSystemService(Context.LOCATION_SERVICE);
        this.locationListener = new ForwardingLocationListener(this);
    }

    /**
     * Looks up a provider's cached position, asking a second time if the first call gives null,
     * and feeds the result to onLocation, which ignores null. Any exception, such as a
     * SecurityException when location permission is missing, is logged and null is returned.
     */
    private Location getLastKnown(String provider)
    {
        Location location = null;
        
        try
        {
            location = this.locationManager.getLastKnownLocation(provider);
            if (location == null)
            {
                location = this.locationManager.getLastKnownLocation(provider);
            }
            
            onLocation(location);
        }
        catch (Exception e)
        {
            Logger.logFormatted("gps", e.getMessage());
            location = null;
        }
        
        return location;
    }

    /**
     * True when the GPS or network provider is enabled, and false when no app context is set.
     */
    public static boolean isLocationAvailable()
    {
        boolean result = false;
        
        if (ContextHolder.appContext != null)
        {
            LocationManager locationManager = (LocationManager) ContextHolder.appContext.getSystemService(Context.LOCATION_SERVICE);
            result = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        
        return result;
    }
    
    protected void onLocation(Location location)
    {
        if (location != null)
        {
            this.fixCount++;
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            float accuracy = location.getAccuracy();
            String message = location.getProvider() + ":" + longitude + "," + latitude + ":" + accuracy + "m";

            Logger.logMarker();
            
            if (this.callback != null)
            {
                this.callback.accept(location);
            }
        }
    }

    /**
     * Returns true only if updates were registered and are now removed. wasRunning records the
     * state found at the time of the call.
     */
    public boolean stop()
    {
        boolean isRunning = false;
        this.wasRunning = this.running;
        
        if (this.running)
        {
            this.locationManager.removeUpdates(this.locationListener);
            isRunning = true;
            this.running = false;
        }

        return isRunning;
    }

    /**
     * Returns false only when already running. Otherwise it returns true even if neither provider
     * is enabled; in that case nothing is registered and running stays false, so a later call can
     * try again.
     */
    protected boolean startUpdates(boolean withGps)
    {
        boolean result = true;

        if (this.running == false)
        {
            this.gpsRequested = withGps;

            // Passed to requestLocationUpdates as minTime and minDistance: at least 5 seconds and
            // 10 meters between updates.
            long requestedMinTime = 5000L; //  in milliseconds
            float requestedMinDistance = (float) 10.0; // in meters

            boolean networkAvail = false;
            LocationManager locationManager = (LocationManager) ContextHolder.appContext.getSystemService(Context.LOCATION_SERVICE);
            networkAvail = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            boolean gpsAvail = false;
            locationManager = (LocationManager) ContextHolder.appContext.getSystemService(Context.LOCATION_SERVICE);
            gpsAvail = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // Last-known positions go through onLocation before live updates are requested,
            // network first and then GPS, so an override such as GpsTimeTool's sees them as its
            // first fixes. The GPS last-known position is read even when withGps is false.
            if (this.useLastKnown)
            {
                if (networkAvail)
                {
                    getLastKnown(LocationManager.NETWORK_PROVIDER);
                }

                if (gpsAvail)
                {
                    getLastKnown(LocationManager.GPS_PROVIDER);
                }
            }

            String readerMessage = "openGPSRightNow:" + networkAvail + "," + gpsAvail;
            Logger.logDelayMarker();

            if (networkAvail)
            {
                this.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, requestedMinTime, requestedMinDistance, this.locationListener);
            }
            
            if ( (withGps) && (gpsAvail) )
            {
                this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, requestedMinTime, requestedMinDistance, this.locationListener);
            }

            if ( (gpsAvail) || (networkAvail) )
            {
                this.running = true;
            }
        }
        else
        {
            result = false;
        }

        return result;
    }

    public final boolean start(boolean withGps)
    {
        return startUpdates(withGps);
    }

    public final void disableLastKnown()
    {
        this.useLastKnown = false;
    }
}
