package com.welvazo.sdk.animation;

import android.view.View;

public interface ViewUpdateListener {

    /**
     * Called on every animation frame with the interpolated value and its view.
     */
    public void onUpdate(final float newValue, final View targetView);

}
