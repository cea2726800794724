/*
 * Adapts LocationManager callbacks to a LocationTool: each location update goes to the owner's
 * onLocation, while provider enable, disable and status events are dropped.
 */
package com.welvazo.sdk.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class ForwardingLocationListener implements LocationListener
{
    final LocationTool owner;

    ForwardingLocationListener(LocationTool owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public final void onLocationChanged(Location location)
    {
        // onLocation is overridable, so a GpsTimeTool owner gets its own best-fix handling here.
        this.owner.onLocation(location);
    }

    @Override
    public final void onProviderDisabled(String provider)
    {
        // not used
    }

    @Override
    public final void onProviderEnabled(String provider)
    {
        // ignored
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras)
    {
        // ignored
    }
}
