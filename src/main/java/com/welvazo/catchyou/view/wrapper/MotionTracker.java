/*
 * Records whether the latest vertical move of a gesture went up or down, comparing each move event
 * with the one before it. A down event sets the start point, and up or cancel clears the flags.
 */
package com.welvazo.catchyou.view.wrapper;

import android.util.Log;
import android.view.MotionEvent;

public final class MotionTracker {

	private float previousX, previousY;
	private float currentX, currentY;
	
	public boolean touchDown = false, movingUp = false, movingDown = false;
	
	public final void reset() {
		touchDown = false;
		movingUp = false;
		movingDown = false;
	}
	
	public final void track(MotionEvent event) {
		int action = event.getAction();
		switch(action) {
		case MotionEvent.ACTION_DOWN:
			reset();
			
			// be sure about the init position
			previousX = event.getX();
			previousY = event.getY();
			touchDown = true;
			break;
		case MotionEvent.ACTION_MOVE:
			currentX = event.getX();
			currentY = event.getY();
			
			// A move with no vertical change keeps the previous direction flags.
			if(currentY > previousY) {
				movingDown = true;
				movingUp = false;
				Log.v("MotionTracker", "onTouchEvent: moving downwards");
			} else if(currentY < previousY) {
				movingUp = true;
				movingDown = false;
				Log.v("MotionTracker", "onTouchEvent: moving upwards");
			} else {
				Log.v("MotionTracker", "onTouchEvent: not moving vertically");
			}
			
			// the current position will be the start position in the next turn
			previousX = currentX;
			previousY = currentY;
			break;
		case MotionEvent.ACTION_CANCEL: // fall through
		case MotionEvent.ACTION_UP:
			reset();
			break;
		default:
			
			break;
		}
	}
	
}
