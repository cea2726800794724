/*
 * Drives ImageViewer.animateBetween: on each frame it blends left, top and scale linearly between
 * two states and applies them to the image matrix. The Transformation is left untouched.
 */
package com.welvazo.view.gallery;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves the image from one state to another by interpolating position and scale.
 */
final class ImageTransitionAnimation extends Animation {

    private final ImageState fromState;
    private final ImageState toState;

    final ImageViewer viewer;

    ImageTransitionAnimation(ImageViewer viewer, ImageState from, ImageState to) {

        this.viewer = viewer;
        this.fromState = from;
        this.toState = to;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
        // At interpolatedTime 0.5 with left going from -100 to 0, tx is -50. Width and height are
        // not read, because scale alone sets the size.
        float tx = this.fromState.left + (toState.left - fromState.left) * interpolatedTime;
        float ty = this.fromState.top + (toState.top - fromState.top) * interpolatedTime;
        float s = this.fromState.scale + (toState.scale - fromState.scale) * interpolatedTime;
        this.viewer.applyScaleAndTranslate(tx, ty, s);
    }
}
