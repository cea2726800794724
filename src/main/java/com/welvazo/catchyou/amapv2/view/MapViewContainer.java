/*
 * Wraps an AMap map view in a frame that builds it lazily behind a loading cover, destroys it on
 * hide and floats overlay views above it. showMap inflates the cover, bumps showCount and posts a
 * ShowMapRunnable after one second. createMapView then adds an OptimizedMapView beneath everything
 * and hands a MapInitListener the same id, and onMapViewInitialized runs the tasks queued by
 * runWhenMapReady. hideMap bumps showCount again, saves the camera, pauses the view and removes it
 * 500 ms later. Overlays live in a MapFloatingViewContainer, placed through lat/lng or x/y view
 * tags, and registered overlays are kept on top.
 */
package com.welvazo.catchyou.amapv2.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.map.LocationInfo;
import com.welvazo.catchyou.map.LocationListener;
import com.welvazo.catchyou.map.LocationManager2;
import com.welvazo.catchyou.view.PaperFoldingView;
import com.welvazo.catchyou.view.SolidColorProgressView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * amap v2
 *
 */
public class MapViewContainer extends FrameLayout implements AMap.OnMarkerClickListener, MapGestureListener2
{
	/**
	 * Created first in initView, so child views redirected by addView(child, w, h) land here.
	 */
	protected MapFloatingViewContainer overlayLayout = null;
	public OptimizedMapView mapView = null;
	/**
	 * isMapReady needs both this and mapView; hideMap sets both back to null.
	 */
	public AMap aMap = null;
	protected AMapOptions mapOptions = new AMapOptions();
	private LocationListener locationListener = null;
	boolean gesturesEnabled = false;
	/**
	 * Incremented by both showMap and hideMap, so the id given to posted runnables no longer
	 * equals the current value after either call.
	 */
	int showCount = 0; // record id
	/**
	 * True from createMapView until hideMap; while it is true, showMap and createMapView return
	 * early.
	 */
	boolean mapCreated = false;

	View coverContent = null;
	SolidColorProgressView progressView = null;
	View mapMask = null;
	/**
	 * setLoadingStage maps these to progress 0.2, 0.4, 0.7 and 1.0; stageEnd has no case.
	 */
	private final byte stageStart = 0, stageMapCreated = 1, stageMapReady = 2, stageShown = 3, stageEnd = 4;
	private List pendingTasks = null; // create it while using
	/**
	 * Overlays kept above others; the order here is the order in which they are raised.
	 */
	private List overlayViews = new LinkedList();
	/**
	 * Cached visible region, recomputed lazily after onGestureEnd clears it.
	 */
	private LatLngBounds visibleBounds = null;

    public MapViewContainer(Context paramContext)
    {
        super(paramContext);
        initView();
    }

    public MapViewContainer(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        initView();
    }

    public MapViewContainer(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
        initView();
    }
	
	@SuppressLint("boxing")
	private void setLoadingStage(final byte stage)
	{
		// Before showMap inflates the cover there is no progress view, and the stage is ignored.
		if (progressView != null)
		{
			switch (stage)
			{
				case stageStart:
					progressView.setProgress(0.2f);
					break;
				case stageMapCreated:
					progressView.setProgress(0.4f);
					break;
				case stageMapReady:
					progressView.setProgress(0.7f);
					break;
				case stageShown:
					progressView.setProgress(1.0f);
					break;
				default:
					break;
			}
		}
	}
	
	void createMapView(final int showId)
	{
		// The progress is set to 0.4 even on the early-return path.
		setLoadingStage(stageMapCreated);
		if (mapCreated)
		{
			Log.e("MapViewContainer", "createMapView: already shown, return.[You should not see this]");
		} else
		{
			mapCreated = true;
			if (mapView != null)
			{
				Log.e("MapViewContainer", "createMapView: map view is not null[FATAL ERROR]");
			}
			mapView = new OptimizedMapView(getContext(), mapOptions);
			// Index 0 places the map under the cover and overlay layers added before it.
			addView(mapView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// Touch is off on each new map view until setGesturesEnabled is called with a live
			// view.
			mapView.setTouchEnabled(false);
			mapView.create();
			mapView.resume();
			// The listener carries the show id this map was built for.
			mapView.setMapInitListener(new MapInitListener(this, showId));
			setLoadingStage(stageMapReady);
		}
	}
	
	void onMapShown()
	{
		setLoadingStage(stageShown);
	}
	
	void removeCover()
	{
		if (coverContent != null)
		{
			// Only a PaperFoldingView cover is faded out here; any other cover stays in place.
			if (coverContent instanceof PaperFoldingView)
			{
				((PaperFoldingView) coverContent).fadeOut(new CoverFoldListener(this));
			}
		} else
		{
			Log.e("MapViewContainer", "removeCover: cover not found");
		}
		if (mapMask != null)
		{
			// Brings back the mask that showMap hid while loading.
			mapMask.setVisibility(View.VISIBLE);
		}
	}
	
	private void initView()
	{
		overlayLayout = new MapFloatingViewContainer(getContext(), this);
		addView(overlayLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Default camera until hideMap stores the real camera position of a shown map.
		mapOptions.camera(CameraPosition.builder().target(new LatLng(39.9771, 116.308)).bearing(0.0f).tilt(0.0f).zoom(15.0f).build());
		setBackgroundResource(R.color.activity_content_bk);
	}
	
	private void bringOverlaysToFront()
	{
		final Iterator it = overlayViews.iterator();
		while (it.hasNext())
		{
			final View view = (View) it.next();
			// Raising in list order leaves the last registered overlay on top.
			overlayLayout.bringChildToFront(view);
		}
	}
	
	@SuppressLint("InflateParams")
	public final void showMap()
	{
		if (mapCreated)
		{
			Log.e("MapViewContainer", "showMap: already shown, return");
		} else
		{
			// A new id per attempt, so a show started before the latest hide or show can be told
			// apart.
			showCount++;
			
			// A cover left from an earlier show is reused, not added twice.
			if (coverContent == null)
			{
				coverContent = inflate(getContext(), R.layout.view_mapview_loading, null);
				progressView = (SolidColorProgressView) coverContent.findViewById(R.id.solidColorProgressView);
				addView(coverContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			} else
			{
				Log.e("MapViewContainer", "cover: last cover still exists");
			}
			
			final View parent = getParent() != null && getParent() instanceof ViewGroup ? (ViewGroup) getParent() : null;
			if (parent != null)
			{
				// The mask is looked up from the grandparent if there is one, else the parent, and
				// hidden while the map loads.
				final ViewGroup grandParent = parent.getParent() != null && parent.getParent() instanceof ViewGroup ? (ViewGroup) parent.getParent() : null;
				final View targetParent = grandParent == null ? parent : grandParent;
				mapMask = targetParent.findViewById(R.id.imageViewMapMask);
				if (mapMask != null)
				{
					mapMask.setVisibility(View.GONE);
				}
			}
			
			setLoadingStage(stageStart);
			// Map creation is deferred one second after the cover appears.
			postDelayed(new ShowMapRunnable(this, showCount), 1000l);
		}
	}
	
	public final void removeOverlay(final View view)
	{
		overlayLayout.removeView(view);
		overlayViews.remove(view);
	}
	
	public final void updateOverlayPosition(final View view, final int x, final int y)
	{
		if (overlayLayout != null)
		{
			final MapFloatingViewContainer layout = overlayLayout;
			// The screen point travels only through this view tag; requestLayout makes the
			// floating container lay out again.
			view.setTag(R.string.view_tag_x_y, new Point(x, y));
			layout.requestLayout();
		}
	}
	
	public final void addOverlay(final View view, final LatLng latLng)
	{
		if (overlayLayout != null)
		{
			final MapFloatingViewContainer layout = overlayLayout;
			view.setTag(R.string.view_tag_lat_lng, latLng);
			// Re-raising the registered overlays keeps them above the view just added.
			layout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			bringOverlaysToFront();
		}
	}
	
	public final void registerOverlay(final View view)
	{
		// Duplicates are ignored; registering does not add the view to any layout.
		if (!overlayViews.contains(view))
			overlayViews.add(view);
	}
	
	public final void updateOverlayLatLng(final View view, final LatLng latLng)
	{
		if (overlayLayout != null)
		{
			final MapFloatingViewContainer layout = overlayLayout;
			view.setTag(R.string.view_tag_lat_lng, latLng);
			layout.requestLayout();
		}
	}
	
	@Override
	public final void onGestureEnd()
	{
		visibleBounds = null;
	}

	@Override
	public void onGesture(final MotionEvent e)
	{
	}

	@Override
	public boolean onMarkerClick(final Marker arg0)
	{
		// Returning true consumes every marker click.
		return true;
	}

	public final Marker addMarkerFromView(final View marker, final LatLng position)
	{
		if (aMap == null) return null;
		final AMap map = aMap;
		final MarkerOptions options = new MarkerOptions().position(position);
		// measure needs layout params, so wrap_content is supplied when the view has none.
		if (marker.getLayoutParams() == null)
		{
			marker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		marker.isDrawingCacheEnabled();
		// render the view offscreen to take a bitmap of it
		marker.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		marker.layout(0, 0, marker.getMeasuredWidth(), marker.getMeasuredHeight());
		marker.setDrawingCacheEnabled(true);
		// The cache is copied before the cache is switched off, so the marker keeps its own
		// bitmap.
		final Bitmap bitmap = Bitmap.createBitmap(marker.getDrawingCache());
		marker.setDrawingCacheEnabled(false);
		return map.addMarker(options.icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
	}
	
	protected void reportLocation(final LocationInfo info)
	{
		LocationManager2.getInstance(getContext()).offerLocation(info);
	}
	
	protected void onMapViewInitialized()
	{
		if ((mapView == null) || (aMap == null))
		{
			Log.e("MapViewContainer", "onMapViewInitialized: FATAL ERROR");
			return;
		}
		mapView.addOverlayListener(this);
		aMap.setOnMarkerClickListener(this);
		// While these tasks run the map is ready, so a task that calls runWhenMapReady runs at
		// once and does not touch this list.
		if (pendingTasks != null)
		{
			final Iterator it = pendingTasks.iterator();
			while (it.hasNext())
			{
				final Object task = it.next();
				((Runnable) task).run();
			}
			pendingTasks.clear();
			pendingTasks = null;
		}
		
		setScrolling(true);
	}

	/**
	 * Subclass hook, called at the end of hideMap after the map view is released.
	 */
	protected void onMapHidden()
	{
	}

	/**
	 * Returns false with no map or no point; otherwise the bounds are reused until the next
	 * gesture end.
	 */
	public final boolean isLatLngVisible(final LatLng latLng)
	{
		if ((aMap == null) || (latLng == null)) return false;
		if (visibleBounds == null)
		{
			if (aMap != null)
				visibleBounds = aMap.getProjection().getVisibleRegion().latLngBounds;
		}
		
		return visibleBounds != null ? visibleBounds.contains(latLng) : false;
	}
	
	public final void hideMap()
	{
		// Location updates stop even when no map was ever created.
		unregisterLocationListener();
		// Bumped before the early return, so a show still waiting in its one-second delay is
		// outdated too.
		showCount++; // break show
		
		if (!mapCreated)
		{
			Log.v("MapViewContainer", "hideMap: not created yet, return");
			return;
		}
		mapCreated = false;
		
		// Saving the camera lets the next createMapView reopen at the same position and zoom.
		if (isMapReady()) mapOptions.camera(mapView.getMap().getCameraPosition());
		else Log.e("MapViewContainer", "hideMap: map view not initialized, maybe switching too fast");
		
		if (mapView != null)
		{
			final OptimizedMapView oldMapView = mapView;
			// The old view is paused now but removed from the layout only 500 ms later.
			postDelayed(new RemoveMapViewRunnable(this, oldMapView), 500l);
			overlayLayout.detach();
			mapView.removeOverlayListener(this);
			mapView.pause();
			
			mapView = null;
			aMap = null;
			// Queued tasks belong to the released map and are dropped, not run on the next one.
			if (pendingTasks != null)
			{
				pendingTasks.clear();
				pendingTasks = null;
			}
			onMapHidden();
		} else Log.e("MapViewContainer", "hideMap: null map view[FATAL ERROR]");
	}
	
	/** only when map is shown counts */
	public final void setGesturesEnabled(final boolean gesturesEnabled)
	{
		// The stored flag reaches a map view only if one exists at this moment.
		this.gesturesEnabled = gesturesEnabled;
		if (mapView != null)
			mapView.setTouchEnabled(this.gesturesEnabled);
	}
	
	public final boolean isMapReady()
	{
		return (mapView != null) && (aMap != null);
	}
	
	@Override
	public void setScrolling(final boolean scrollable)
	{
	}
	
	@Override
	public void setInteractive(final boolean interactive)
	{
	}
	
	public final void runWhenMapReady(final Runnable runnable)
	{
		// A null task is ignored; a task queued while the map is not ready waits until
		// onMapViewInitialized or is dropped by hideMap.
		if (runnable == null) return;
		if (isMapReady())
			runnable.run();
		else
		{
			if (pendingTasks == null)
				pendingTasks = new ArrayList(5);
			pendingTasks.add(runnable);
		}
	}
	
	public final void setMapPoints(final List pointList)
	{
		// Ignored while no map view exists; the points are not kept for later.
		if (mapView != null)
			mapView.zoomToFit(pointList);
	}
	
	public final void registerLocationListener()
	{
		if (locationListener == null)
		{
			// One listener instance is reused so unregisterLocationListener removes the same
			// object that was registered.
			locationListener = new MapLocationListener(this);
		}
		LocationManager2.getInstance(getContext()).requestLocationUpdate(locationListener, true, LocationManager2.canLocate(true));
	}
	
	public final void unregisterLocationListener()
	{
		if (locationListener != null)
		{
			LocationManager2.getInstance(getContext()).removeLocationUpdate(locationListener);
		}
	}

	@Override
	public void addView(final View child, final int width, final int height)
	{
		// Only this width/height overload is redirected into the overlay layer; with no overlay
		// layer the child is dropped.
		if (overlayLayout != null)
		{
			overlayLayout.addView(child, width, height);
			bringOverlaysToFront();
		}
	}
}
