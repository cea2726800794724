/*
 * Turns raw touches on a GalleryView into pan and pinch zoom on a ZoomImageDrawer. Each
 * single-finger event first goes to a GestureDetector wired to ImageGestureListener and
 * ImageDoubleTapListener. Events the detector leaves unhandled move the image by their delta from
 * the last point, and an unhandled lift calls the layer's onDoubleTap. Two-finger events scale
 * around the fingers' midpoint, relative to the scale and span captured when the second finger
 * went down. The multiTouch flag, reset on each down, is read by both gesture listeners to ignore
 * taps during a pinch.
 */
package com.welvazo.catchyou.view.gallery;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class ImageTouchListener implements View.OnTouchListener {
	ZoomImageDrawer layer = null;
	GalleryTouchCallback callback = null;
	GestureDetector detector = new GestureDetector(new ImageGestureListener(this));
	private final GestureDetector.OnDoubleTapListener doubleTapListener = new ImageDoubleTapListener(this);
	private boolean gestureHandled = false;
	
	boolean multiTouch = false;
	private float lastX;
	private float lastY;

	private float pointerX0;
	private float pointerY0;
	private float pointerX1;
	private float pointerY1;

	private float deltaX;
	private float deltaY;
	
	private float startSpan;
	
	private float span;

	private float startScale;
	
	/**
	 * Euclidean distance between two points; note the argument order is x0, x1, y0, y1.
	 */
	private static float distance(float x0, float x1, float y0, float y1) {
		return (float)Math.pow(Math.pow(x0 - x1, 2) + Math.pow(y0 - y1, 2), 0.5);
	}
	
	public ImageTouchListener(ZoomImageDrawer layer) {
		this.layer = layer;
		
		detector.setOnDoubleTapListener(doubleTapListener);
	}
	
	public final void setCallback(GalleryTouchCallback callback) {
		this.callback = callback;
	}
	
	public final boolean onTouch(View v, MotionEvent event) {
		boolean bConsumed = false;
		
		final int action = event.getAction();
		final int pointerCount = event.getPointerCount();
		
		// A new gesture first stops any running fling or fit animation and clears the multi-touch
		// flag left over from the previous gesture.
		if(action == MotionEvent.ACTION_DOWN) {
			Log.d("DefaultImageOnTouchListener", "onTouch(): action down");
			
			layer.stopAnimation();
			
			gestureHandled = false;
			multiTouch = false;
		}
		
		if(pointerCount == 1) {
			gestureHandled = detector.onTouchEvent(event);
			
			if(gestureHandled) {
				Log.i("DefaultImageOnTouchListener", "interceptedByGesture");
			} else {
				float x = event.getX();
				float y = event.getY();
		
				switch (action) {
					case MotionEvent.ACTION_DOWN:{
						lastX = x;
						lastY = y;
					}
					break;
					
					case MotionEvent.ACTION_MOVE:{
						// After a pinch, if one finger stays down, multiTouch remains true until
						// the next down, so that finger does not pan the image.
						if(!multiTouch) {
							deltaX = x - lastX;
							deltaY = y - lastY;
							
							bConsumed = layer.onScroll(deltaX, deltaY);
							if(bConsumed) {
								layer.invalidateView();
							}
						
							lastX = x;
							lastY = y;
						}
					}
					break;
				}
				
				// An up or cancel reaches this point only when the detector did not handle it.
				if(action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
					Log.d("DefaultImageOnTouchListener", "onTouch(): action cancel or up");
					
					layer.onDoubleTap();
				}
			}
		}else if(pointerCount == 2) {
			multiTouch = true;
			
			pointerX0 = event.getX(0);
			pointerY0 = event.getY(0);
			pointerX1 = event.getX(1);
			pointerY1 = event.getY(1);
			
			switch(action) {
				// Example: with fingers at (100,100) and (300,100), the midpoint (200,100) becomes
				// the pivot and startSpan is 200.
				case MotionEvent.ACTION_POINTER_2_DOWN:
				case MotionEvent.ACTION_POINTER_1_DOWN:
					lastX = (pointerX0 + pointerX1) / 2;
					lastY = (pointerY0 + pointerY1) / 2;
					layer.setPivot(lastX, lastY);
					
					startSpan = distance(pointerX0, pointerX1, pointerY0, pointerY1);
					
					startScale = layer.getScale();
					break;
					
				case MotionEvent.ACTION_MOVE:
					deltaX = (pointerX0 + pointerX1) / 2 - lastX; 
					deltaY = (pointerY0 + pointerY1) / 2 - lastY;
					
					lastX = (pointerX0 + pointerX1) / 2;
					lastY = (pointerY0 + pointerY1) / 2;
					layer.setPivot(lastX, lastY);
					
					span = distance(pointerX0, pointerX1, pointerY0, pointerY1);
					
					// Example: startScale 1.5, startSpan 200 and span 300 give 2.25. A startSpan
					// of zero, with both fingers on one point, gives infinity or NaN.
					final float newScale = startScale * span / startSpan;
					
					layer.setScale(newScale, true);
					layer.onScroll(deltaX, deltaY);
					
					layer.invalidateView();
					break;
					
				// When one finger lifts, the last point becomes the position of the finger that
				// remains.
				case MotionEvent.ACTION_POINTER_2_UP:
					Log.d("DefaultImageOnTouchListener", "ACTION_POINTER_2_UP");

					lastX = pointerX0;
					lastY = pointerY0;
					break;
					
				case MotionEvent.ACTION_POINTER_1_UP:
					Log.d("DefaultImageOnTouchListener", "ACTION_POINTER_1_UP");
					lastX = pointerX1;
					lastY = pointerY1;
					break;
			}
		}
		
		// Always returns true, so the view keeps receiving the whole gesture even when nothing
		// moved.
		return true;
	}
}
