/*
 * AMap MapView that turns off the SDK's own gestures and zoom controls and handles touch itself:
 * one finger pans and flings through a GestureDetector and a Scroller, and two fingers pinch-zoom.
 * Initialization retries until the view has a size and the AMap exists, then runs the actions
 * queued by runWhenReady. Registered MapGestureListener2 listeners, such as the floating overlay
 * layer, hear about gestures, camera moves and whether the map is idle. Camera moves go through
 * animator classes. create, resume, pause and destroy guard the MapView lifecycle, so repeated
 * calls for the same transition are ignored.
 */
package com.welvazo.catchyou.amapv2.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.welvazo.catchyou.amapv2.MapUtils;
import com.welvazo.catchyou.amapv2.view.animator.CompositeAnimator;
import com.welvazo.catchyou.amapv2.view.animator.LinearMapAnimator;
import com.welvazo.catchyou.amapv2.view.animator.MapViewAnimator;
import com.welvazo.catchyou.amapv2.view.animator.ZoomAnimator;

import java.util.LinkedList;
import java.util.List;

public class OptimizedMapView
extends MapView {
	
	protected static boolean debugEnabled = false;
	protected AMap map = null;
	Scroller scroller = null;
	protected Activity activity = null;
	private boolean touchEnabled = true;
	private boolean mapReady = false;
	CameraPosition lastCameraPosition = null;
	/**
	 * Tags init callbacks; initAmap ignores any callback whose session differs from this value.
	 */
	private int sessionId = MapUtils.randomDigits();
	private boolean created = false;
	private boolean resumed = false;
	/**
	 * Delay for the next init retry; it grows by 500 ms each time the AMap is still null and is
	 * not reset by create.
	 */
	private long retryDelay = 500;
	/**
	 * Init attempts left for each create; initAmap counts every call, size retries included.
	 */
	private int retriesLeft = 5;
	/**
	 * Actions queued by runWhenReady before the map is ready; initAmap runs them in order and then
	 * empties the list.
	 */
	private final List<Runnable> pendingActions = new LinkedList<Runnable>();
	/**
	 * True while a fling moves the camera, so computeScroll notifies listeners once when it stops.
	 */
	private boolean scrolling = false;
	
	private final class SimpleUpdateRunnable
	implements Runnable {
		
		@Override
		public final void run() {
			notifyOverlays();
		}
	}
	
	/**
	 * Camera movement is relayed as a gesture end so overlays re-lay out during the move; a
	 * finished move reports the idle state.
	 */
	private final class CameraChangeListener
	implements AMap.OnCameraChangeListener {

		@Override
		public void onCameraChangeFinish(
				CameraPosition cameraPosition) {
			notifyInteractive();
		}

		@Override
		public void onCameraChange(CameraPosition cameraPosition) {
			notifyGestureEnd();
		}
	}

	/**
	 * Retry posted when the AMap was still null.
	 */
	private final class IntCallbackRunnable
	implements Runnable {
		
		private final int callbackSession;

		IntCallbackRunnable(int session) {
			this.callbackSession = session;
		}

		@Override
		public final void run() {
			initAmap(callbackSession);
		}
	}

	/**
	 * Retry posted when the view had no size yet.
	 */
	private final class DelayedIntRunnable
	implements Runnable {
		
		private final int delayedSession;

		DelayedIntRunnable(int session) {
			this.delayedSession = session;
		}

		@Override
		public final void run() {
			initAmap(delayedSession);
		}
	}

	/**
	 * Returns false for every double-tap event, leaving them unhandled.
	 */
	private final class DoubleTapListener
	implements GestureDetector.OnDoubleTapListener {
		@Override
		final public boolean onDoubleTap(MotionEvent e) {
			return false;
		}

		@Override
		final public boolean onDoubleTapEvent(MotionEvent e) {
			return false;
		}

		@Override
		final public boolean onSingleTapConfirmed(MotionEvent e) {
			return false;
		}
	}

	/**
	 * Passed to the zoom animator; it only invalidates the view.
	 */
	private final class ViewUpdateRunnable
	implements Runnable {

		@Override
		final public void run() {
			invalidate();
		}
	}

	public OptimizedMapView(Context context, AMapOptions options) {
		super(context, options);
		initViews();
	}

	public OptimizedMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public OptimizedMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	/**
	 * An init attempt needs a matching session, a laid-out view and a non-null AMap, and otherwise
	 * retries later. create resets retriesLeft to 5, so successive calls leave it at 4, 3, 2, 1
	 * and 0; the sixth call returns at -1, which allows at most five attempts.
	 */
	void initAmap(int callbackSession) {
		if (callbackSession != sessionId) {
			Log.e("OptimizedMapView", "initAmap: map view not original");
			return;
		}
		
		retriesLeft--;
		if (retriesLeft < 0) {
			return;
		}
		
		if (getWidth() <= 0 || getHeight() <= 0) {
			Log.e("OptimizedMapView", "initAmap: size NOT initialized");
			// A zero size means layout hasn't happened yet; this retries after the current delay
			// without growing it.
			postDelayed(new DelayedIntRunnable(callbackSession), retryDelay);
			return;
		}
		
		map = getMap();
		if (map == null) {
			// Backoff: from the starting delay, the first null AMap retries after 1000 ms, the
			// next after 1500 ms, and so on.
			retryDelay += 500;
			postDelayed(new IntCallbackRunnable(callbackSession), retryDelay);
			return;
		}

		
		map.getUiSettings().setZoomControlsEnabled(false);

		// The SDK's own gestures are all off, so only onTouchEvent drives the camera.
		map.getUiSettings().setAllGesturesEnabled(false);
		map.getUiSettings().setRotateGesturesEnabled(false);
		map.getUiSettings().setScrollGesturesEnabled(false);
		map.getUiSettings().setTiltGesturesEnabled(false);
		map.getUiSettings().setZoomGesturesEnabled(false);
		
		map.setOnCameraChangeListener(new CameraChangeListener());
		
		// mapReady is set before draining the queue, so an action that calls runWhenReady runs at
		// once rather than being added to the list being iterated.
		mapReady = true;
		Log.i("OptimizedMapView", "onMapViewInitialized");
		for (Runnable action: pendingActions) {
	        action.run();
		}
		pendingActions.clear();
	}
	
	protected static double centerLatitude;
	protected static double centerLongitude;
	protected static double centerZoom;
	
	/**
	 * Last and current Scroller positions; a fling resets all four to zero.
	 */
	int lastScrollX;
	int lastScrollY;
	int currScrollX;
	int currScrollY;
	private int deltaScrollX;
	private int deltaScrollY;
	private float touchX0;
	private float touchX1;
	private float touchY0;
	private float touchY1;
	/**
	 * Finger distance when the second finger touched down; pinch zoom is measured against it.
	 */
	private float startSpan;
	private float lastCenterX;
	private float lastCenterY;
	private float deltaCenterX;
	private float deltaCenterY;
	private float centerX;
	private float centerY;
	private float span;
	/**
	 * Camera zoom when the pinch began.
	 */
	private float startZoom;
	private float lastSpan;
	GestureDetector gestureDetector = new GestureDetector(getContext(), new MapGestureListener(this));
	/**
	 * Reset to true on every down and cleared once a second finger is seen, so one-finger gestures
	 * stop for the rest of that touch.
	 */
	boolean oneFingerMode = true;
	/**
	 * Set on down only if no map animator is running, so a touch during an animation neither pans
	 * nor zooms.
	 */
	boolean interactionEnabled = false;
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The MapView still sees every event, but the returned result comes from this view's own
		// handling.
		super.dispatchTouchEvent(event);
		return onTouchEvent(event);
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		// With touch disabled this returns false, so parents see the event as unhandled.
		if (!touchEnabled) return false;
		// Before the map is ready, events are consumed but ignored.
		if (!isMapReady()) return true;
		final int pointerCount = event.getPointerCount();
		final int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			oneFingerMode = true;
			interactionEnabled = false;
			scroller.forceFinished(true);
			scrolling = false;
			if (!MapViewAnimator.isAnimating()) {
				interactionEnabled = true;
			}
		}
		
		// Listeners receive raw events only for touches that started while interaction was
		// allowed.
		if (interactionEnabled && overlayListeners != null) {
			for (MapGestureListener2 listener: overlayListeners) {
				listener.onGesture(event);
			}
		}
		if (pointerCount == 1) {
			gestureDetector.onTouchEvent(event);
			switch(action) {
			case MotionEvent.ACTION_DOWN:
				// touchDown feeds isIdle, so listeners learn that the map is busy while a finger
				// is down.
				setTouchDown(true);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				setTouchDown(false);
				break;
			}
		} else if (pointerCount == 2) {
			oneFingerMode = false;
			switch(action) {
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_2_DOWN:
				touchX0 = event.getX(0);
				touchY0 = event.getY(0);
				touchX1 = event.getX(1);
				touchY1 = event.getY(1);
				startSpan = MapUtils.distance(touchX0, touchX1, touchY0, touchY1);
				startZoom = map.getCameraPosition().zoom;
				lastSpan = startSpan;
				centerX = (touchX0 + touchX1) / 2;
				centerY = (touchY0 + touchY1) / 2;
				lastCenterX = centerX;
				lastCenterY = centerY;
				break;
			case MotionEvent.ACTION_MOVE:
				touchX0 = event.getX(0);
				touchY0 = event.getY(0);
				touchX1 = event.getX(1);
				touchY1 = event.getY(1);
				span = MapUtils.distance(touchX0, touchX1, touchY0, touchY1);
				centerX = (touchX0 + touchX1) / 2;
				centerY = (touchY0 + touchY1) / 2;
				deltaCenterX = centerX - lastCenterX;
				deltaCenterY = centerY - lastCenterY;
				if (interactionEnabled) {
					// Zoom follows the log2 of the span ratio: spreading the fingers from 200 to
					// 400 px adds one level, and pinching to 100 px removes one.
					float nextZoom = startZoom + (float)(Math.log(span / startSpan)/Math.log(2.0));
					map.moveCamera(CameraUpdateFactory.zoomTo(nextZoom));
				}
				lastSpan = span;
				lastCenterX = centerX;
				lastCenterY = centerY;
				break;
			}
		}
		return true;
	}
	
	@Override
	public void computeScroll() {
		// Each frame passes the distance since the last Scroller reading to scrollBy (readings of
		// 120 then 150 pan by 30) and invalidates to get the next frame.
		if (scroller.computeScrollOffset()) {
			currScrollX = scroller.getCurrX();
			currScrollY = scroller.getCurrY();
			deltaScrollX = currScrollX - lastScrollX;
			deltaScrollY = currScrollY - lastScrollY;
			lastScrollX = currScrollX;
			lastScrollY = currScrollY;
			map.moveCamera(CameraUpdateFactory.scrollBy(deltaScrollX, deltaScrollY));
			invalidate();
			scrolling = true;
		} else if (scrolling) {
			scrolling = false;
			notifyOverlays();
		}
	}
	
	private void setTouchDown(boolean down) {
		touchDown = down;
		notifyOverlays();
	}
	
	private void initViews() {
		scroller = new Scroller(getContext());
	
		gestureDetector.setOnDoubleTapListener(new DoubleTapListener());
	}

	private boolean isMapReady() {
		// Ready means initAmap has completed and the AMap is held.
		return map == null ? false: mapReady;
	}

	void notifyGestureEnd() {
		if (overlayListeners != null) {
			for (MapGestureListener2 listener: overlayListeners) {
				listener.onGestureEnd();
			}
		}
	}

	private void notifyInteractive() {
		if (overlayListeners != null) {
			for (MapGestureListener2 listener: overlayListeners) {
				listener.setInteractive(isIdle());
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Log.i("OptimizedMapView", "onSizeChanged: " + w + " " + h + " " + oldw + " " + oldh);
	}

	/**
	 * Frames all the points. A single point just pans there. For more points the camera pans to
	 * the centre of their bounds and zooms by the log2 ratio of their diagonal to the visible
	 * diagonal, then 0.3 further out for a margin, clamped to the map's zoom range. For example, a
	 * bounds diagonal half the visible one gives deltaZoom -1, so zoom 12 becomes 12.7.
	 */
	public final void zoomToFit(List<LatLng> pos) {
		// Does nothing before the map exists, or for a null or empty list.
		if (map == null || pos == null || pos.isEmpty()) return;
		if (pos.size() == 1) {
			moveCameraTo(pos.get(0), null);
		} else {
			LatLngBounds.Builder b = new LatLngBounds.Builder();
			for (LatLng point: pos) {
				b = b.include(point);
			}
			LatLngBounds bounds = b.build();
			LatLng northeast = bounds.northeast;
			LatLng southwest = bounds.southwest;
			LatLng center = new LatLng((northeast.latitude + southwest.latitude) / 2, (northeast.longitude + southwest.longitude) / 2);
			LatLngBounds currBounds = map.getProjection().getVisibleRegion().latLngBounds;
			
			float[] currentSpan = new float[1];
			Location.distanceBetween(currBounds.northeast.latitude, currBounds.northeast.longitude, currBounds.southwest.latitude, currBounds.southwest.longitude, currentSpan);
			float[] nextSpan = new float[1];
			Location.distanceBetween(northeast.latitude, northeast.longitude, southwest.latitude, southwest.longitude, nextSpan);
		
			float deltaZoom = (float) (Math.log(nextSpan[0] / currentSpan[0])/Math.log(2.0));
			float currentZoom = map.getCameraPosition().zoom;
			float endZoom = currentZoom - deltaZoom;
			endZoom -= 0.3f;
			if (endZoom < map.getMinZoomLevel()) endZoom = map.getMinZoomLevel();
			else if (endZoom > map.getMaxZoomLevel()) endZoom = map.getMaxZoomLevel();
			new CompositeAnimator(map.getCameraPosition().target, center, currentZoom, endZoom).animate(this, true, new SimpleUpdateRunnable());
		}
	}

	/**
	 * @param enabled the touchEnabled to set
	 */
	public final void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}
	
	/**
	 * Sends isIdle() through setScrolling to each listener; it runs when a touch starts or ends,
	 * when a fling stops, and from animation callbacks.
	 */
	final void notifyOverlays() {
		if (overlayListeners != null) {
			for (MapGestureListener2 listener: overlayListeners) {
				listener.setScrolling(isIdle());
			}
		}
	}
	
	final boolean isIdle() {
		// Idle means no map animator is running, no finger is down and the Scroller has finished.
		return !MapViewAnimator.isAnimating() && !touchDown && scroller.isFinished();
	}
	
	/**
	 * Runs the SDK initializer and MapView.onCreate once, then starts a fresh round of up to five
	 * init attempts; a second call only logs.
	 */
	public final void create() {
		if (created) {
			Log.e("OptimizedMapView", "onCreate: already created");
		} else {
			try {
				MapsInitializer.initialize(getContext());
			} catch (RemoteException e) {
				// A failed initializer is only logged, and creation continues.
				e.printStackTrace();
			}
			created = true;
			super.onCreate(null);

			retriesLeft = 5;
			initAmap(sessionId);
		}
	}

	public final void resume() {
		if (resumed) {
			Log.e("OptimizedMapView", "onResume: already resumed");
		} else {
			resumed = true;
			super.onResume();
		}
	}

	public final void pause() {
		if (!resumed) {
			Log.e("OptimizedMapView", "onPause: NOT resumed yet");
		} else {
			resumed = false;
			super.onPause();
		}
	}

	public final void destroy() {
		if (!created) {
			Log.e("OptimizedMapView", "onDestroy: NOT created yet");
		} else {
			created = false;
			super.onDestroy();
		}
	}
	
	/**
	 * Runs the action now if the map is ready, otherwise queues it for initAmap; a null action is
	 * ignored.
	 */
	public final void runWhenReady(Runnable action) {
		if (action == null) return;
		if (isMapReady()) {
			action.run();
		} else {
			pendingActions.add(action);
		}
	}

	/**
	 * The listener runs once the map is initialized, at once if it already is.
	 */
	public final void setMapInitListener(Runnable listener) {
		runWhenReady(listener);
	}
	
	/**
	 * Created on first registration and null until then, which every notify method checks for.
	 */
	List<MapGestureListener2> overlayListeners = null;
	private boolean touchDown = false;
	
	public final void addOverlayListener(MapGestureListener2 runnable) {
		if (overlayListeners == null) {
			overlayListeners = new LinkedList<MapGestureListener2>();
		}
		// A listener is registered at most once.
		if (!overlayListeners.contains(runnable)) {
			overlayListeners.add(runnable);
		}
	}

	public final void removeOverlayListener(MapGestureListener2 runnable) {
		if (overlayListeners != null) {
			overlayListeners.remove(runnable);
		}
	}

	/**
	 * Pans to the target and zooms in to two levels below the maximum, or only pans if the camera
	 * is already that close. With a maximum of 20, zoom 14 animates to 18, while zoom 19 just
	 * pans. Needs the AMap to be initialized.
	 */
	public final boolean moveAndZoomTo(LatLng target, Runnable callback) {
		float startZoom = map.getCameraPosition().zoom;
		float endZoom = map.getMaxZoomLevel() - 2;
		if (endZoom <= startZoom) {
			return moveCameraTo(target, callback);
		} else {
			// MapCallbackRunnable refreshes the listeners' idle state before running the caller's
			// callback.
			return new CompositeAnimator(map.getCameraPosition().target, target, startZoom, endZoom).animate(this, false, new MapCallbackRunnable(this, callback));
		}
	}

	/**
	 * Animates one zoom level in, capped at the maximum: 19.4 with a maximum of 20 goes to 20.
	 * Returns false without animating when already at the maximum, otherwise the animator's
	 * result.
	 */
	public final boolean zoomIn() {
		float startZoom = map.getCameraPosition().zoom;
		if (startZoom >= map.getMaxZoomLevel()) {
			return false;
		} else {
			float endZoom = startZoom + 1;
			if (endZoom > map.getMaxZoomLevel()) {
				endZoom = map.getMaxZoomLevel();
			}
			return new ZoomAnimator(startZoom, endZoom).animateZoom(this, new ViewUpdateRunnable());
		}
	}
	

	/**
	 * True only when both points project to the same pixel under the current camera; false if the
	 * map or either point is missing.
	 */
	public final boolean isSameScreenPoint(LatLng point1, LatLng point2) {
		boolean same = false;
		if (map != null && point1 != null && point2 != null) {
		
			Point pos1 = map.getProjection().toScreenLocation(point1);
			Point pos2 = map.getProjection().toScreenLocation(point2);
			if (pos1.equals(pos2.x, pos2.y)) {
				same = true;
			}
		}
		return same;
	}

	/**
	 * Animates the camera target from its current position to the given target; needs the AMap to
	 * exist.
	 */
	public final boolean moveCameraTo(LatLng target, Runnable callback) {
		return new LinearMapAnimator(map.getCameraPosition().target, target)
		.animateTo(this, new ChainedUpdateRunnable(this, callback));
	}
}
