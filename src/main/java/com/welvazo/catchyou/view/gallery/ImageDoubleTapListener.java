/*
 * Double tap and confirmed single tap handling for an ImageTouchListener. Each method ignores
 * events while its owner is in a two-finger gesture. A double tap zooms around the tap point
 * through setPivot and then animateToFit, and a confirmed single tap goes to the owner's callback.
 */
package com.welvazo.catchyou.view.gallery;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class ImageDoubleTapListener implements GestureDetector.OnDoubleTapListener {
	final ImageTouchListener owner;

	ImageDoubleTapListener(ImageTouchListener owner) {
		this.owner = owner;
	}

	public final boolean onDoubleTap(MotionEvent e) {
		if(owner.multiTouch) {
			return false;
		}else {
			Log.i("DefaultImageOnTouchListener", "onDoubleTap");
			owner.layer.setPivot(e.getX(), e.getY());
			owner.layer.animateToFit();
			return true;
		}
	}

	public final boolean onDoubleTapEvent(MotionEvent e) {
		if(owner.multiTouch) {
			return false;
		}else {
			Log.i("DefaultImageOnTouchListener", "onDoubleTapEvent");
			return true;
		}
	}

	public final boolean onSingleTapConfirmed(MotionEvent e) {
		boolean bRet = false;
		if(!owner.multiTouch) {
			Log.i("DefaultImageOnTouchListener", "onSingleTapConfirmed");
			if(owner.callback != null) {
				owner.callback.onSingleTap();
				bRet = true;
			}
		}
		// True only when a callback existed and was notified.
		return bRet;
	}
}
