/*
 * Animation that grows the container's accuracy circle radius in proportion to interpolated time,
 * from 0 up to distance; for example, distance 50 at time 0.4 gives radius 20.
 */
package com.welvazo.catchyou.amapv2.view.branch;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ZoomAnimation
        extends Animation {

    final UserLocationContainer container;
    private final float distance;

    ZoomAnimation(final UserLocationContainer container, float distance) {
        this.container = container;
        this.distance = distance;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        container.accuracyCircle.setRadius(distance * interpolatedTime);
    }
}
