package com.welvazo.sdk.animation;

public interface ValueListener {

    /**
     * Receives each interpolated value that TimedValueAnimator computes on a tick.
     */
    public void onValueChanged(final float newValue);

}
