/*
 * Animation that turns the view from upright to 90 degrees (clockwise on screen) around the pivot
 * while sliding it right from 0 to +offset.
 */
package com.welvazo.catchyou.amapv2.view.branch;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class RotateRightAnimation
        extends Animation {

    final UserLocationContainer container;
    private final int offset;
    private final float pivotY;
    private final float pivotX;

    RotateRightAnimation(final UserLocationContainer container, final int offset, float pivotX, float pivotY) {
        this.container = container;
        this.offset = offset;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        float offsetTime = offset * interpolatedTime;
        float rotateTime = 90 * interpolatedTime;
        matrix.setRotate(rotateTime, pivotX, pivotY);
        // The shift is applied after the rotation, so the view moves along the screen's x axis;
        // for example, offset 200 at time 0.5 gives 45 degrees and 100 px.
        matrix.postTranslate(offsetTime, 0f);
    }
}
