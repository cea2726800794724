/*
 * Hosts an AMap map fragment inside an AbsMapLayout and ties the base class hooks to it.
 * onMapSetup adds the fragment into this view's id. onMapReset schedules InitTrackTask to poll the
 * fragment until it yields an AMap, and onMapInitialized then installs the camera and marker
 * listeners. The helper tasks and listeners in this package read and write the package-private
 * mapFragment, aMap and projection fields directly. hideGeoAnchoredViews is the readiness check
 * called before map calls: it reports whether an AMap exists and, if needed, fetches it once more
 * from the fragment.
 */
package com.welvazo.map.impl.amap;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.Log;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.welvazo.map.model.AbsMapLayout;
import com.welvazo.map.model.BitmapListener;
import com.welvazo.map.model.MapElement;
import com.welvazo.map.model.MapStateListener;
import com.welvazo.catchyou.model.GeoPoint;
import com.welvazo.map.model.a.CircleOverlay;
import com.welvazo.map.model.a.MarkerOverlay;
import com.welvazo.map.model.a.Overlay;

public class AmapLayout extends AbsMapLayout implements
		OnMarkerClickListener {

	/**
	 * Null until onMapSetup adds the fragment, and again after onMapDestroy removes it;
	 * isMapLoaded looks only at this field.
	 */
	SupportMapFragment mapFragment = null;

	/**
	 * Set by InitTrackTask or by hideGeoAnchoredViews, and cleared in onMapDestroy.
	 */
	AMap aMap = null;

	/**
	 * The cached screen projection. project creates it lazily, and both camera listeners reset it
	 * to null on every camera change, so an old projection is not reused after the camera moves.
	 */
	Projection projection = null;

	/**
	 * Created on first use and then reused, so that schedule can remove a pending run of the same
	 * instance before it posts again.
	 */
	private InitTrackTask trackInitTask = null;

	private IdleCheckTask idleTask = null;

	private MapElement selectedItem = null;

	public AmapLayout(Context context) {
		super(context);
	}

	public AmapLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A null point gives null, and callers pass that null on to the AMap calls.
	 */
	private static LatLng toLatLng(GeoPoint location) {
		if (location == null) {
			return null;
		}
		return new LatLng(location.latitude, location.longitude);
	}

	/**
	 * Returns true only when a fragment exists and an AMap is available. If the fragment exists
	 * but aMap is null, it asks the fragment again and, on success, installs a
	 * LayoutCameraListener; no marker click listener is set on this path.
	 */
	final boolean hideGeoAnchoredViews() {
		boolean b = false;
		if (mapFragment != null) {
			if (aMap == null) {
				Log.e("AmapLayout", "setUpMapIfNeeded: unnormal initialization state detected");
				aMap = mapFragment.getMap();
				if (aMap != null) {
					aMap.setOnCameraChangeListener(new LayoutCameraListener(this));
				}
			}
			if (aMap != null) {
				b = true;
			} else {
				Log.e("AmapLayout", "setUpMapIfNeeded: not ready");
			}
		}
		return b;
	}

	@Override
	protected final Point project(GeoPoint aCoord) {
		Point virtualPoint = null;
		// Returns null while the map is not ready or AMap provides no projection.
		if (hideGeoAnchoredViews()) {
			if (projection == null) {
				projection = aMap.getProjection();
			}
			if (projection != null) {
				virtualPoint = projection.toScreenLocation(toLatLng(aCoord));
			}
		}
		return virtualPoint;
	}

	@Override
	protected final void onMapSetup(FragmentActivity activity) {
		// Does nothing when a fragment already exists, so repeated setup calls add only one
		// fragment.
		if (mapFragment == null) {
			// The camera starts at a fixed target with zoom 16.
			CameraPosition initCamera = new CameraPosition.Builder()
					.target(new LatLng(39.999, 116.339))
					.zoom(16.0F).build();
			mapFragment = SupportMapFragment.newInstance(new AMapOptions().camera(initCamera));

			FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
			// The transaction commits asynchronously, so the map is not read here; InitTrackTask
			// polls for it later.
			transaction.add(getId(), mapFragment, "map");
			transaction.commit();
		}
	}

	@Override
	public final void onOverlayAdded(Overlay item) {
        if (item == null) {
            Log.e("AmapLayout", "updateItem: null item");
            return;
        }
        if (hideGeoAnchoredViews()) {
    		Object object;
            // Only overlays whose getData already holds an AMap object are updated, and all others
            // are ignored. The data is cast to Circle or Marker, so it must be the matching AMap
            // type.
            if (item instanceof CircleOverlay && item.getData() != null) {
            	CircleOverlay circleOverlay = (CircleOverlay)item;
                object = ((CircleOverlay)item).getData();
                Circle gCircle = (Circle)object;
                gCircle.setCenter(AmapLayout.toLatLng(circleOverlay.getCenter()));
                gCircle.setRadius(circleOverlay.getRadius());
                gCircle.setFillColor(circleOverlay.getFillColor());
                gCircle.setStrokeColor(circleOverlay.getStrokeColor());
                gCircle.setStrokeWidth(circleOverlay.getStrokeWidth());
                gCircle.setVisible(true);
                if (item.getAnimation() != null) {
                    addOverlay(item);
                }
            } else if (item instanceof MarkerOverlay && item.getData() != null) {
            	MarkerOverlay markerOverlay = (MarkerOverlay)item;
                Marker marker = (Marker)item.getData();
                markerOverlay.getIcon();
                marker.setPosition(AmapLayout.toLatLng(markerOverlay.getPosition()));
                marker.setVisible(true);
                if (item.getAnimation() != null) {
                    addOverlay(item);
                }
            }
        }
	}

	@Override
	public final void onCameraUpdate(BitmapListener callback, boolean mapIsEmpty) {
        // A null callback is ignored; otherwise the screenshot task waits on runWhenInitialized.
        if (callback != null) {
            runWhenInitialized(new MapScreenshotTask(this, callback));
        }
	}

	@Override
	public final void onLocationUpdate(GeoPoint location, long timeMs, MapStateListener listener) {
        if (!hideGeoAnchoredViews()) {
            return;
        }
        CameraCallback callback = listener != null ? new CameraCallback(this, listener) : null;
        // Keeps the current zoom and moves only the target. The duration is clamped to at least 1,
        // so a timeMs of 0 becomes 1. Without a listener, the animation gets no callback.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
        		AmapLayout.toLatLng(location),
        		aMap.getCameraPosition().zoom),
        		(int)Math.max(timeMs, 1L),
        		callback);
        // Starts idle tracking at once, so the map counts as not idle until the camera settles.
        onTouchEnded();
	}

	@Override
	public final boolean isMapLoaded() {
		return mapFragment != null;
	}

	@Override
	protected final void onMapReset() {
		if (trackInitTask == null) {
        	trackInitTask = new InitTrackTask(this, (byte)0);
        }
		// schedule removes any pending run before it posts, so repeated resets leave a single poll
		// queued.
		trackInitTask.schedule();
	}
	
	@Override
	protected final void onMapDestroy(FragmentActivity activity) {
		// Removing the fragment and clearing all three fields makes hideGeoAnchoredViews return
		// false, so later map calls do nothing until a new setup.
		if (mapFragment != null) {
            FragmentTransaction transaction = activity.getSupportFragmentManager()
            		.beginTransaction();
            transaction.remove(mapFragment);
            transaction.commit();
            aMap = null;
            mapFragment = null;
            projection = null;
        }
	}

	@Override
	protected final void onMapInitialized() {
		// Calls the base class first, then makes CameraChangeHandler the camera listener in place
		// of any LayoutCameraListener, and sends marker taps to onMarkerClick.
		super.onMapInitialized();

		if (aMap != null) {
			aMap.setOnCameraChangeListener(new CameraChangeHandler(this));

			aMap.setOnMarkerClickListener(this);

		}
	}

	@Override
	protected final void onTouchEnded() {
		// Marks the map as not idle right away, then lets IdleCheckTask compare the camera after
		// its delay. Camera changes call back into this method and restart that delay, so the map
		// turns idle only when the camera stays the same for the whole wait.
		if (hideGeoAnchoredViews()) {
			Log.v("AmapLayout", "trackMapIdleState");
			onMapIdleChanged(false);
			if (idleTask == null) {
				idleTask = new IdleCheckTask(this, (byte)0);
			}
			CameraPosition camera = aMap.getCameraPosition();
			idleTask.schedule(camera);
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		Log.v("AmapLayout", "onMarkerClick: " + marker);

		if (selectedItem != null) {
			MapElement item = selectedItem;
		}
		// Returning true marks every marker click as consumed, so AMap skips its own default
		// handling.
		return true;
	}
}
