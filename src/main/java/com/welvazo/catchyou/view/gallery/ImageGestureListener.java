/*
 * Gesture listener for an ImageTouchListener. Flings start a fling on the layer and long presses
 * go to the callback, and both are ignored during multi-touch. onScroll and onDown return false,
 * so drags fall through to the owner's own ACTION_MOVE handling.
 */
package com.welvazo.catchyou.view.gallery;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class ImageGestureListener implements GestureDetector.OnGestureListener {
	final ImageTouchListener owner;

	ImageGestureListener(ImageTouchListener owner) {
		this.owner = owner;
	}

	public final boolean onDown(MotionEvent e) {
		if(!owner.multiTouch) {
			Log.i("DefaultImageOnTouchListener", "onDown");
		}
		return false;
	}

	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if(owner.multiTouch) {
			return false;
		}else {
			Log.i("DefaultImageOnTouchListener", "onFling: " + velocityX + " " + velocityY);
			owner.layer.fling(velocityX, velocityY);
			return true;
		}
	}

	public final void onLongPress(MotionEvent e) {
		if(!owner.multiTouch) {
			Log.i("DefaultImageOnTouchListener", "onLongPress");
			if(owner.callback != null) {
				owner.callback.onLongPress();
			}
		}
	}

	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	public final void onShowPress(MotionEvent e) {
		
		if(!owner.multiTouch) {
			Log.i("DefaultImageOnTouchListener", "onShowPress");
		}
	}

	/**
	 * Returning true for a single-finger tap makes the detector report the up event as handled.
	 * The owner then skips its own up handling, which includes layer.onDoubleTap.
	 */
	public final boolean onSingleTapUp(MotionEvent e) {
		Log.i("DefaultImageOnTouchListener", "onSingleTapUp");
		return !owner.multiTouch;
	}
}
