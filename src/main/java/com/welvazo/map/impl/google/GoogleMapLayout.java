/*
 * Hosts a Google Maps SupportMapFragment inside an AbsMapLayout. onMapSetup adds the fragment.
 * MapInitTracker then polls the fragment until it yields a map object and calls onMapInitialized,
 * which passes the CameraChangeListener, the EmptyInfoWindowAdapter and this object to map.a. The
 * fields mapFragment, map and projection are shared with the helper classes in this package.
 * hideGeoAnchoredViews is the readiness gate used before map calls, and it can also fetch the map
 * lazily. onMapDestroy clears all three shared fields.
 */
package com.welvazo.map.impl.google;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.Log;

import com.welvazo.map.model.AbsMapLayout;
import com.welvazo.map.model.BitmapListener;
import com.welvazo.map.model.MapElement;
import com.welvazo.map.model.MapStateListener;
import com.welvazo.map.model.a.CircleOverlay;
import com.welvazo.map.model.a.MarkerOverlay;
import com.welvazo.map.model.a.Overlay;
import com.welvazo.catchyou.model.GeoPoint;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.j;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.r;

public class GoogleMapLayout extends AbsMapLayout implements j {
	
	SupportMapFragment mapFragment = null;

	com.google.android.gms.maps.c map = null;
	
	/**
	 * This caches the result of map.c(). Null means the cache must be refetched by project. Camera
	 * changes and onMapDestroy reset it to null.
	 */
	r projection = null;
	
	private MapInitTracker mapTracker = null;
	
	private CameraIdleChecker idleChecker = null;
	
	private MapElement pendingMarker = null;
	
	/**
	 * A null point gives a null LatLng instead of throwing.
	 */
	private static LatLng toLatLng(GeoPoint point) {
	    
	    if (point == null) {
	        return null;
	    }
	    
        return new LatLng(point.latitude, point.longitude);
    }
	
	public GoogleMapLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GoogleMapLayout(Context context) {
        super(context);
    }
	
	/**
	 * Returns false when there is no fragment. If the fragment exists but map is null, it fetches
	 * map from the fragment and, on success, passes a MapCameraListener to map.a, without running
	 * onMapInitialized. Returns true only when map is non-null afterwards.
	 */
	final boolean hideGeoAnchoredViews() {
		
		boolean callable = false;
		
		if (mapFragment == null) {
			return false;
		}
		
		if (map == null) {
			Log.e("GoogleMapLayout", "setUpMapIfNeeded: unnormal initialization state detected");
			map = mapFragment.a();
			if (map != null) {
				map.a(new MapCameraListener(this));
			}
		}
		
		if (map != null) {
			callable = true;
		} else {
			Log.e("GoogleMapLayout", "setUpMapIfNeeded: not ready");
		}
		
		return callable;
	}
	
	@Override
    protected final Point project(GeoPoint point) {
        Point p = null;
        if (hideGeoAnchoredViews()) {
            // The projection is fetched once and reused until a camera change or destroy clears
            // it. The result is null while the map or the projection is unavailable.
            if (projection == null) {
                projection = map.c();
            }
            if (projection != null) {
                p = projection.a(toLatLng(point));
            }
        }
        return p;
    }

	@Override
    protected final void onMapSetup(FragmentActivity activity) {
        // A nonzero status from f.a shows what f.a(status, activity) returns and creates no
        // fragment.
        int status = com.google.android.gms.common.f.a(activity);
        Log.v("GoogleMapLayout", "" + com.google.android.gms.common.f.b(activity));
        boolean available = false;
        if (status != 0) {
            com.google.android.gms.common.f.a(status, activity).show();
        } else {
            available = true;
        }
        
        // The fragment is created only once, so repeated setup calls with a fragment in place do
        // nothing. This view's id is used as the fragment's container id.
        if (available && mapFragment == null) {

            // The initial camera is built from fixed coordinates and a 16.0F value.
            final CameraPosition nanjing = new com.google.android.gms.maps.model.c().a(new LatLng(39.999,
                    116.339)).a(16.0F).a();
            mapFragment = SupportMapFragment
                    .a(new GoogleMapOptions().a(nanjing));
            FragmentTransaction fragmentTransaction = activity
                    .getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(getId(), mapFragment, "map");
            fragmentTransaction.commit();

        }
    }

    @Override
	public final void onOverlayAdded(Overlay item) {
		
	    // Only overlays whose getData() already holds the Google object are updated. Any other
	    // item is skipped without a message.
	    if (item == null) {
	        Log.e("GoogleMapLayout", "updateItem: null item");
	        return;
	    }
		
	    if (!hideGeoAnchoredViews()) {
	        return;
	    }
	    
	    // Every circle property is copied from the overlay on each call before circle.a().
	    // Animated overlays are also passed to addOverlay.
	    if (item instanceof CircleOverlay && item.getData() != null) {
	        CircleOverlay circleOverlay = (CircleOverlay) item;
            com.google.android.gms.maps.model.e circle = 
                    (com.google.android.gms.maps.model.e) circleOverlay.getData();
	        circle.a(toLatLng(circleOverlay.getCenter()));
	        circle.a((double) circleOverlay.getRadius());
	        circle.b(circleOverlay.getStrokeColor());
	        circle.a(circleOverlay.getFillColor());
	        circle.a(circleOverlay.getStrokeWidth());
	        circle.a();
	        
	        if (item.getAnimation() != null) {
	            addOverlay(item);
	        }
	    } else if (item instanceof MarkerOverlay && item.getData() != null) {
	        // The icon call is made only when the overlay has an icon. Position and anchor are
	        // copied every time, followed by marker.b().
	        MarkerOverlay markerOverlay = (MarkerOverlay) item;
            com.google.android.gms.maps.model.j marker = 
                    (com.google.android.gms.maps.model.j) item.getData();
	        if (markerOverlay.getIcon() != null) {
	            marker.a(com.google.android.gms.maps.model.b_2.a(markerOverlay.getIcon()));
	        }
	        marker.a(toLatLng(markerOverlay.getPosition()));
	        marker.a(markerOverlay.getAnchorX(), markerOverlay.getAnchorY());
	        marker.b();
	        
	        if (item.getAnimation() != null) {
	            addOverlay(item);
	        }
	    }
	}

	@Override
	public final void onCameraUpdate(BitmapListener listener,
            boolean fromSelfPerspective) {
	    // No bitmap is produced: any listener immediately receives null.
	    if (listener != null) {
	        listener.onBitmapReady(null);
	    }
	}

	@Override
	public final void onLocationUpdate(GeoPoint location, long delay, MapStateListener stateListener) {

	    if (!hideGeoAnchoredViews()) {
            return;
        }
	    
	    // Without a listener, stateBeacon stays null and map.a receives null as its third
	    // argument.
	    CameraListenerAdapter stateBeacon = null;
	    if (stateListener != null) {
	        stateBeacon = new CameraListenerAdapter(this, stateListener);
	    }
	    
	    // The delay is clamped to at least 1 before the int cast, so both 0 and -500 become 1.
	    delay = Math.max(delay, 1);
	    // The second argument reuses field c of the map's current CameraPosition.
	    map.a(com.google.android.gms.maps.b_2.a(toLatLng(location),
	                                map.b().c), (int) delay, stateBeacon);
	    
	    // Idle detection restarts right after the call.
	    onTouchEnded();
	}

	@Override
	public final boolean isMapLoaded() {
		// This checks only the fragment, so it returns true even while map is still null.
		return mapFragment != null;
	}

	@Override
	public final boolean a(com.google.android.gms.maps.model.j marker) {
		if (pendingMarker != null) {
			MapElement clickedMarker = pendingMarker;
		}
		marker.a();
		return true;
		
	}


	@Override
    protected final void onMapReset() {
		// One tracker is reused, and schedule() cancels its pending post, so repeated resets
		// restart polling instead of stacking runnables.
		if (mapTracker == null) {
			mapTracker = new MapInitTracker(this);
		}
		
		mapTracker.schedule();
	}

	@Override
	public final void onMapDestroy(FragmentActivity activity) {

		// Clearing map, fragment and projection makes hideGeoAnchoredViews return false, so the
		// gated methods do nothing until onMapSetup runs again.
		if (mapFragment == null) {
			return;
		}
		
		FragmentTransaction fragmentTransaction = activity
				.getSupportFragmentManager().beginTransaction();
		fragmentTransaction.remove(mapFragment);
		fragmentTransaction.commit();
		map = null;
		mapFragment = null;
		projection = null;
		
	}
	
	@Override
    protected final void onMapInitialized() {
	    // The three objects are passed to map.a only when map exists, which holds when
	    // MapInitTracker calls this method.
	    super.onMapInitialized();
	    
		if (map != null) {
			map.a(new CameraChangeListener(this));
			map.a(new EmptyInfoWindowAdapter(this));
			map.a(this);
		}
		
	}

	@Override
    protected final void onTouchEnded() {
		if (!hideGeoAnchoredViews()) {
			return;
		}
		
		// Idle is reported as false at once, and the checker reports again 500 ms after the last
		// call.
		onMapIdleChanged(false);
		
		if (idleChecker == null) {
			idleChecker = new CameraIdleChecker(this);
		}
		idleChecker.scheduleCheck(map.b());
		
	}

}
