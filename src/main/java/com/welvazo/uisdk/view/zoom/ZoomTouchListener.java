/*
 * Touch handler for a zoomable view that turns events into drag, pinch zoom, rotation and
 * long-press zoom on a ZoomState. Each event is ignored until the state is initialized, while it
 * animates, or until an ACTION_DOWN arms the gesture. The event then goes to a GestureDetector
 * whose listeners set flags on this object; tap flags swallow the event. Otherwise one pointer
 * drags and two pointers zoom and rotate. A lift calls onActionUp2, which resets the gesture and
 * then either notifies a rotation update or starts an animation.
 */
package com.welvazo.uisdk.view.zoom;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class ZoomTouchListener implements View.OnTouchListener {

	/**
	 * lastX and lastY hold the previous single-pointer position; previousDistance and
	 * previousAngle hold the prior event's values, which each move compares against.
	 */
	protected float lastX, lastY, anchorY, deltaX, deltaY, firstPointerX,
			firstPointerY, secondPointerX, secondPointerY, pointerDistance,
			previousDistance, rotationAngle, previousAngle;
	/**
	 * Set by the gesture listeners during gestureDetector.onTouchEvent and read or cleared here.
	 */
	protected boolean singleTapIntercepted = false,
			doubleTapIntercepted = false, longPressed = false,
			hasMotion = false, longPressDragEnabled = true, multiTouched = false;
	public boolean rotationEnabled = true;
	protected boolean flinging = false; // flung to a direction
	public boolean flingToLeft = true;
	protected Vibrator vibrator = null;
	protected Context context;

	/**
	 * Used as pixels for long-press zoom and as degrees for starting rotation.
	 */
	protected final float moveThreshold = 5;
	protected ZoomState zoomState;
	protected GestureDetector gestureDetector = new GestureDetector(
			new ZoomGestureListener(this));
	/**
	 * Read at each double tap by DelegatingDoubleTapListener.
	 */
	public GestureDetector.OnDoubleTapListener doubleTapListener = new ZoomDoubleTapListener(
			this);
	/**
	 * rotating stays true once started, until onActionUp2.
	 */
	protected boolean rotating = false,
	// touch event always starts with ACTION_DOWN
			actionArmed = false;

	/**
	 * Creates a new instance of ZoomTouchListener.
	 */
	public ZoomTouchListener(ZoomState zoomState, Context context) {
		this.zoomState = zoomState;
		// Field initializers run before this body, so doubleTapListener is already set here.
		setDoubleTapListener(doubleTapListener);
		this.context = context;
		// On these API levels, long-press zooming replaces long-press dragging.
		if (Build.VERSION.SDK_INT <= 7) {
			longPressDragEnabled = false;
		}
	}

	/**
	 * Clears hasMotion on each early return so a later long press does nothing; multiTouched
	 * resets only on the final ACTION_UP.
	 */
	private void handleTouchEnd(MotionEvent event) {
		int action = event.getAction();
		hasMotion = false;
		if (action == MotionEvent.ACTION_UP) {
			multiTouched = false;
		}
	}

	/**
	 * Also clears actionArmed, so any remaining finger is ignored until a new ACTION_DOWN.
	 */
	protected void onActionUp2() {
		Log.d("ZoomOnTouchListener", "onActionUp()");

		longPressed = false;
		hasMotion = false;
		multiTouched = false;
		zoomState.dragReady = true;

		rotating = false;
		actionArmed = false;
		if (zoomState.updateRotation()) {
			zoomState.notifyUpdate();
		} else {
			zoomState.launchAnimation2();
		}
	}

	/**
	 * A null argument leaves the detector's current listener in place.
	 */
	public final void setDoubleTapListener(GestureDetector.OnDoubleTapListener l) {
		if (l != null) {
			DelegatingDoubleTapListener l1 = new DelegatingDoubleTapListener(this, l);
			gestureDetector.setOnDoubleTapListener(l1);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (zoomState == null || !zoomState.isInitialized()) {
			Log.e("ZoomOnTouchListener", "zoomState not initialized, return");
			return false;
		}

		// getAction() keeps the pointer index bits, which lets it match the ACTION_POINTER_1 and
		// ACTION_POINTER_2 constants below.
		int action = event.getAction();
		int numPointers = event.getPointerCount();
		hasMotion = true;
		if (numPointers > 1) {
			multiTouched = true;
		}

		if (zoomState.isAnimating()) {
			Log.d("ZoomOnTouchListener", "onTouch(): still in animation, return");
			handleTouchEnd(event);
			return true;
		}

		if (action == MotionEvent.ACTION_DOWN) {
			actionArmed = true;
		}

		if (!actionArmed) {
			Log.d("ZoomOnTouchListener",
					"onTouch(): action will be ignored until ACTION_DOWN occurs");
			handleTouchEnd(event);
			return true;
		}

		// Callbacks fired inside this call may set the flags checked next.
		gestureDetector.onTouchEvent(event);

		if (singleTapIntercepted) {
			singleTapIntercepted = false;
			Log.d("ZoomOnTouchListener",
					"onTouch(): intercept on singeTab, return");
			handleTouchEnd(event);
			return true;
		}

		if (doubleTapIntercepted) {
			doubleTapIntercepted = false;
			Log.d("ZoomOnTouchListener",
					"onTouch(): intercept on doubleTab, return");
			handleTouchEnd(event);
			return true;
		}

		if (!longPressDragEnabled && longPressed) {
			Log.d("ZoomOnTouchListener", "onTouchWithoutMultiTouch()");
			if (!longPressed) {
				Log.e("ZoomOnTouchListener",
						"onTouchWhenLongPressed(): isLongPressed == false");
				return true;
			}
			float eventY = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				onActionUp2();
				break;

			case MotionEvent.ACTION_MOVE:
				pointerDistance = anchorY - eventY;
				// Example: previousDistance 20 and pointerDistance 30 give c = 0.5, so zoom is
				// multiplied by 2^0.5 ≈ 1.414; moving down gives negative distances, and -20 to
				// -30 gives c = -0.5, about 0.707.
				if (Math.abs(previousDistance) > moveThreshold) {
					float c = (pointerDistance - previousDistance)
							/ Math.abs(previousDistance);
					zoomState.applyZoom(zoomState.getZoom() * (float) Math.pow(2, c));
					zoomState.notifyUpdate();
				}
				previousDistance = pointerDistance;
				break;
			}
			return true;
		}

		if (numPointers == 1) {
			// Handle drag events
			float eventX = event.getX(),
					eventY = event.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastX = eventX;
				lastY = eventY;
				break;
			case MotionEvent.ACTION_MOVE:
				deltaX = eventX - lastX;
				deltaX *= 1;
				deltaY = eventY - lastY;
				deltaY *= 1;

				// no vertical drag while the zoom sits at the fit scale
				if (zoomState.fitMode == 0) {
					// At fitMode 0, a zoom below fitScale also blocks vertical drag; other modes
					// block it only within 0.0001 of secondaryFitScale.
					if (zoomState.getZoom() < zoomState.fitScale
							|| Math.abs(zoomState.getZoom() - zoomState.fitScale) < 0.0001) {
						deltaY = 0;
					}
				} else if (Math.abs(zoomState.getZoom() - zoomState.secondaryFitScale) < 0.0001) {
					deltaY = 0;
				}
				zoomState.applyDrag(deltaX, deltaY);
				zoomState.notifyUpdate();
				// Storing the position makes the next delta relative to this event.
				lastX = eventX;
				lastY = eventY;
				break;

			case MotionEvent.ACTION_UP:
				onActionUp2();
				break;
			}
			return true;
		}

		if (numPointers == 2) {
			// Handle scaling events
			firstPointerX = event.getX(0);
			firstPointerY = event.getY(0);
			secondPointerX = event.getX(1);
			secondPointerY = event.getY(1);
			// Euclidean distance between the two pointers.
			pointerDistance = (float) Math.pow(Math.pow(firstPointerY
					- secondPointerY, 2)
					+ Math.pow(firstPointerX - secondPointerX, 2), 0.5);
			float kx = secondPointerX - firstPointerX, ky = secondPointerY
					- firstPointerY;
			float absX = Math.abs(kx), absY = Math.abs(ky);
			// Gives the line's angle from 0 to 180 degrees: kx=3, ky=4 gives acos(0.6) ≈ 53.13;
			// kx=3, ky=-4 gives acos(-0.6) ≈ 126.87.
			rotationAngle = (float) Math.acos((kx / ky > 0 ? 1 : -1) * absX
					/ (float) Math.pow(absX * absX + absY * absY, 0.5))
					* 180.0f / 3.1415927f;

			switch (action) {
			case MotionEvent.ACTION_POINTER_2_UP:
				Log.d("ZoomOnTouchListener", "ACTION_POINTER_2_UP");
				// The remaining first pointer becomes the drag origin.
				lastX = firstPointerX;
				lastY = firstPointerY;
				onActionUp2();
				break;

			case MotionEvent.ACTION_POINTER_1_UP:
				Log.d("ZoomOnTouchListener", "ACTION_POINTER_1_UP");
				lastX = secondPointerX;
				lastY = secondPointerY;
				onActionUp2();
				break;

			case MotionEvent.ACTION_POINTER_1_DOWN:
			case MotionEvent.ACTION_POINTER_2_DOWN:
				// Seeds the baseline so the first two-pointer move measures change from here, and
				// focuses zoom at the midpoint.
				previousDistance = pointerDistance;
				previousAngle = rotationAngle;

				zoomState.setFocus2((firstPointerX + secondPointerX) / 2.0f,
						(firstPointerY + secondPointerY) / 2.0f);
				break;

			case MotionEvent.ACTION_MOVE:
				// Example: previousDistance 100 and pointerDistance 150 give c = 0.5, so zoom ×
				// 1.414.
				float c = (pointerDistance - previousDistance)
						/ previousDistance;
				zoomState.applyZoom(zoomState.getZoom() * (float) Math.pow(2, c));
				float deltaAngle = 0;
				if (rotationEnabled) {
					deltaAngle = rotationAngle - previousAngle;
					// Fixes the wrap at 0/180: previous 178, now 2 gives -176, corrected to 2 +
					// 180 - 178 = 4.
					if (deltaAngle < -90) {
						deltaAngle = rotationAngle + 180 - previousAngle;
					} else if (deltaAngle > 90) {
						deltaAngle = rotationAngle - 180 - previousAngle;
					}
					// We trigger rotation when degree > moveThreshold and under fit
					if (!rotating
							&& zoomState.isBelowFit()
							&& Math.abs(deltaAngle) > moveThreshold) {
						rotating = true;
						Log.i("ZoomOnTouchListener", "trigger rotate");
					}
				}
				// Once started, every later delta is applied, however small; with rotation
				// disabled deltaAngle stays 0.
				if (rotating) {
					zoomState.setRotation(zoomState.getRotation() + deltaAngle);
				}
				zoomState.notifyUpdate();
				previousDistance = pointerDistance;
				previousAngle = rotationAngle;
			}
		}
		return true;
	}

}
