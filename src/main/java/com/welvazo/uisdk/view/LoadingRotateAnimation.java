/*
 * Swings a LoadingView side to side like a pendulum. Each frame rotates the view about its centre
 * and shifts it sideways by the same sine-shaped factor. Once the view is flagged stopped, the
 * animation ends the next time the view passes near the centre.
 */
package com.welvazo.uisdk.view;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

final class LoadingRotateAnimation extends Animation 
{
	final LoadingView view;
	final float maxAngle;
	final float amplitude;
	final float pivotX;
	final float pivotY;
	private double angularVelocity;
	
	public LoadingRotateAnimation(LoadingView view) 
	{
		super();
		this.view = view;
		
		this.amplitude = this.view.viewWidth / 2;
		this.maxAngle = 45.0f;
		this.pivotX = this.view.viewWidth / 2;
		this.pivotY = this.view.viewHeight / 2;
		this.angularVelocity = 2 * Math.PI;
		this.setInterpolator(new LinearInterpolator());
	}

	@Override
    protected final void applyTransformation(float time, Transformation transformation)
    {
    	Matrix matrix = transformation.getMatrix(); 
    	// The angular velocity is 2π and the interpolator is linear, so one run traces a full sine
    	// period. At time 0.25 the factor is -1, which gives -45 degrees and a shift of minus half
    	// the view width.
    	float angle = (float)-Math.sin(this.angularVelocity * time);
    	float angle2 = maxAngle * angle;
		float tx = amplitude * angle;
		
		// once stopping is requested, end near the centre position
		if (view.stopped && ((tx < 2) && (tx > -2)))
		{
			view.clearAnimation();
			LoadingView.onAnimationStopped(view);
		}
		matrix.setRotate(angle2, pivotX, pivotY);
		matrix.postTranslate(tx, 0);
    }
}
