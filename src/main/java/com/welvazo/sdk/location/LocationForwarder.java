/*
 * Receives GpsCorrector's result and passes it to the owner's onFix, cast to Location, with null
 * allowed.
 */
package com.welvazo.sdk.location;

import android.location.Location;

import com.welvazo.sdk.callback.Filter;

final class LocationForwarder implements Filter
{
    final GpsTimeTool owner;

    LocationForwarder(GpsTimeTool owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public final boolean accept(Object item)
    {
        Location value = (Location) item;
        this.owner.onFix(value);
        return false;
    }
}
