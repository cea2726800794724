/*
 * Non-interactive map holder: gestures and clicks are turned off at construction, and caller views
 * are placed at latitude/longitude pairs through tasks handed to runWhenMapReady.
 * measureAndAddViewAt also measures the view with unspecified specs before it queues its task.
 * When the map view initializes, defaultZoom becomes the map's maximum zoom level minus four.
 */
package com.welvazo.catchyou.amapv2.view.branch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.welvazo.catchyou.amapv2.view.MapViewContainer;

/**
 * Non-interactive map that shows views at given locations.
 */
public class CentralLocationContainer extends MapViewContainer
{
	LatLng center = null;

	float defaultZoom = 15.0f;
	
	View hintView = null;

	public CentralLocationContainer(Context context) {
		super(context);
		initView();
	}

	public CentralLocationContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CentralLocationContainer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	private void initView()
	{
		setGesturesEnabled(false);
		setClickable(false);
	}

	public final void addViewAtLocation(View view, double lat, double lng)
	{
		runWhenMapReady(new CenterLocationTask(this, lat, lng, view));
	}

	public final void measureAndAddViewAt(View view, double lat, double lng)
	{
		view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		runWhenMapReady(new MoveCameraTask(this, lat, lng, view));
	}

	@Override
	protected final void onMapViewInitialized()
	{
		// Assigned before super.onMapViewInitialized() runs; for example, a maximum zoom of 19
		// gives 15.
		defaultZoom = mapView.getMap().getMaxZoomLevel() - 4.0f;
		super.onMapViewInitialized();
	}
}
