/*
 * Ends a GpsTimeTool request when its max timer fires.
 */
package com.welvazo.sdk.location;

import com.welvazo.sdk.callback.Condition;

final class MaxTimeoutTask implements Condition
{
    final GpsTimeTool owner;

    MaxTimeoutTask(GpsTimeTool owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public final boolean check()
    {
        // The timer reference is cleared first so that stop() inside startFix does not cancel the
        // timer that is now running.
        this.owner.maxTimer = null;
        this.owner.startFix();
        return false;
    }
}
