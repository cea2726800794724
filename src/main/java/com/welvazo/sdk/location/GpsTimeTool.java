/*
 * Collects location updates within a time window and hands one refined position to the callback.
 * startUpdates schedules a min timer, and meanwhile onLocation keeps the most accurate location
 * seen. The wait ends when a location beats the accuracy threshold or the min timer fires with a
 * location in hand. startFix then stops all timers and updates and passes the best location to
 * GpsCorrector, whose result returns through LocationForwarder to onFix and deliver. If the min
 * timer finds no location, MinTimeoutTask schedules a max timer, and the next location or that
 * timer's expiry ends the request.
 */
package com.welvazo.sdk.location;

import android.location.Location;

import com.welvazo.sdk.callback.Condition;
import com.welvazo.sdk.callback.Filter;
import com.welvazo.sdk.gps.correct.GpsCorrector;
import com.welvazo.sdk.thread.AsyncJob;
import com.welvazo.sdk.util.Logger;
import com.welvazo.sdk.util.TimerFactory;

import java.util.Date;
import java.util.Timer;

/**
 * GPS position
 */
public final class GpsTimeTool extends LocationTool
{
    int minTime = 0;
    int maxTime = 10000;
    private float accuracyThreshold = 50.0f;
    Location bestLocation = null;
    Timer minTimer = null;
    Timer maxTimer = null;
    Filter resultCallback = null;
    Condition minTimeout = new MinTimeoutTask(this);
    Condition maxTimeout = new MaxTimeoutTask(this);
    AsyncJob locator = null;
    Filter locationCallback = new LocationForwarder(this);

    /**
     * The accuracy threshold is set to 10 here regardless of the field's initial 50. maxTime
     * counts from the start, because MinTimeoutTask schedules only the remainder after minTime.
     */
    public GpsTimeTool(Filter callback, int minTime, int maxTime)
    {
        super(callback);
        this.minTime = minTime;
        this.maxTime = maxTime;
        this.accuracyThreshold = 10.0f;
    }

    private void deliver(Location location)
    {
        stop();
        if (this.callback != null)
        {
            this.callback.accept(location);
        }
    }

    @Override
    protected final void onLocation(Location location)
    {
        if (location != null)
        {
            String message = "New location: " + new Date(location.getTime()) + ", " + location.getProvider() + ":("
                    + location.getLongitude() + "," + location.getLatitude() + "):" + location.getAccuracy() + "m";
            Logger.logMarker();

            this.fixCount++;
            float accuracy = location.getAccuracy();

            if (this.bestLocation == null)
            {
                this.bestLocation = location;
            }
            else
            {
                // Equal accuracy also replaces the best, so ties go to the newer location.
                if (accuracy <= this.bestLocation.getAccuracy())
                {
                    this.bestLocation = location;
                }
            }

            Logger.logError("GPSTimeTool:" + location.getProvider() + ":" + location.getLongitude() + "," + location.getLatitude() + ":"
                    + location.getAccuracy() + ":->:" + this.bestLocation.getLongitude() + "," + this.bestLocation.getLatitude() + ":"
                    + this.bestLocation.getAccuracy());

            if (this.bestLocation != null)
            {
                // A running max timer means the min time passed with no location, so the first
                // location to arrive ends the wait.
                if (this.maxTimer != null)
                {
                    startFix();
                }
                else
                {
                    // Otherwise only a fix with a reported, non-negative accuracy under the
                    // threshold ends the wait early. With the threshold at 10, an 8 m fix triggers
                    // startFix and a 12 m fix waits for the timers.
                    if ( (location.hasAccuracy()) && (accuracy >= 0) && (accuracy < this.accuracyThreshold))
                    {
                        Logger.logError("GPSTimeTool: " + accuracy + " is less than defined accuracy " + this.accuracyThreshold
                                + ", send back GPS info.");
                        startFix();
                    }
                }
            }
        }
    }

    @Override
    public final boolean stop()
    {
        if (this.minTimer != null)
        {
            this.minTimer.cancel();
            this.minTimer = null;
        }

        if (this.maxTimer != null)
        {
            this.maxTimer.cancel();
            this.maxTimer = null;
        }

        if (this.locator != null)
        {
            this.locator.cancel();
            this.locator = null;
        }

        return super.stop();
    }

    @Override
    protected final boolean startUpdates(boolean withGps)
    {
        boolean result = super.startUpdates(withGps);
        
        if (result)
        {
            // Kick off the min timer
            this.minTimer = TimerFactory.scheduleTimer("GPS MIN Time", this.minTime, this.minTimeout, false);
        }
        
        return result;
    }

    /**
     * stop() runs before the correction task is stored in locator, so it never cancels the task
     * this call starts. With no location yet, null is delivered directly.
     */
    final void startFix()
    {
        stop();

        if (this.bestLocation != null)
        {
            this.locator = GpsCorrector.startCorrectTask(this.bestLocation, this.locationCallback);
        }
        else
        {
            // no locations were yet obtained...
            deliver(this.bestLocation);
        }
    }

    final void onFix(Location fixed)
    {
        if (fixed != null)
        {
            deliver(fixed);
        }
        else
        {
            // failed to obtain fixed location, return what we have.
            deliver(this.bestLocation);
        }
    }
}
