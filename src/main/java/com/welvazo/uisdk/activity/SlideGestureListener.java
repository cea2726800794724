/*
 * Turns GestureDetector scroll callbacks into right-slide calls on the owning helper's listener;
 * every other callback returns false or does nothing, so only onScroll can mark a touch as
 * consumed.
 */
package com.welvazo.uisdk.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SlideGestureListener implements GestureDetector.OnGestureListener {

	final SlideGestureHelper helper;
	
	SlideGestureListener(SlideGestureHelper helper){
		this.helper=helper;
	}
	
	@Override
	public final boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public final boolean onFling(MotionEvent e1,
			MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent event) {

	}

	@Override
	public final boolean onScroll(MotionEvent e1,
			MotionEvent e2, float distanceX, float distanceY) {
		boolean ret=false;
		float deltaX=e1.getX()-e2.getX();
		float deltaY=e1.getY()-e2.getY();
        
		// Down at x=100, now at x=250 with 40 px of vertical travel: deltaX=-150 passes a 100 px
		// threshold and 150 ≥ 60; if this step also moves mostly rightward, distanceX<0 calls
		// onSlideToRight.
		if(Math.abs(deltaX)<helper.slideThreshold)
			ret=false;
		else if(Math.abs(deltaX)<Math.abs(deltaY) * 1.5)
			ret=false;
		else if(Math.abs(distanceX)<Math.abs(distanceY) * 1.5)
			ret=false;
		else if(distanceX>0&&deltaX>0){
			// sliding to the left is not handled
			OnSlideListener listener=helper.listener;
		}else if(distanceX<0&&deltaX<0){
			ret=helper.listener.onSlideToRight();
		}
			
		return ret;
	}

	@Override
	public final void onShowPress(MotionEvent event) {

	}

	@Override
	public final boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

}
