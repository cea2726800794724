/*
 * Handles a GpsTimeTool min timer firing: refines the best location found so far, or, if there is
 * none, waits longer under a max timer.
 */
package com.welvazo.sdk.location;

import com.welvazo.sdk.callback.Condition;
import com.welvazo.sdk.util.TimerFactory;

final class MinTimeoutTask implements Condition
{
    final GpsTimeTool owner;

    MinTimeoutTask(GpsTimeTool owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public final boolean check()
    {
        this.owner.minTimer = null;
        
        if (this.owner.bestLocation == null)
        {
            // ignore min timeout if no location obtain yet
            // setup max timer to terminate this request
            int nextTimeSpan = this.owner.maxTime - this.owner.minTime;
            this.owner.maxTimer = TimerFactory.scheduleTimer("GPS MAX Time", nextTimeSpan, this.owner.maxTimeout, false);
        }
        else
        {
            this.owner.startFix();
        }

        return false;
    }
}
