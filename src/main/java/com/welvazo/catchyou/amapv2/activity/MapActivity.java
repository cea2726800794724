/*
 * Base activity for screens that host a MapViewContainer, tying its map to the lifecycle. The map
 * is hidden in onPause and shown only while the activity is resumed. initMapView and onResume may
 * arrive in either order: both call showMap, which acts only when the resumed flag is true and a
 * container has been set.
 */
package com.welvazo.catchyou.amapv2.activity;

import android.os.Bundle;
import android.util.Log;

import com.welvazo.catchyou.activity.base.NaviBarActivity;
import com.welvazo.catchyou.amapv2.view.MapViewContainer;
import com.welvazo.catchyou.util.Navigator;

public class MapActivity extends NaviBarActivity
{
	private MapViewContainer mapViewContainer = null;
	/**
	 * True between onResume and onPause; showMap does nothing while it is false.
	 */
	private boolean resumed = false;
	private boolean paused = false;

	@Override
	public void finish()
	{
		super.finish();
		Navigator.applyDownTransition(this);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		Log.i("MapActivity", "onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy()
	{
		Log.i("MapActivity", "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onLowMemory()
	{
		Log.i("MapActivity", "onLowMemory");
		super.onLowMemory();
	}

	@Override
	protected void onPause()
	{
		Log.i("MapActivity", "onPause");
		this.resumed = false;
		this.paused = true;
		if (mapViewContainer != null)
		{
			// Hiding on pause lets the container store the camera and release its map view while
			// the screen is away.
			mapViewContainer.hideMap();
		} else
		{
			Log.v("MapActivity", "onPause: null mapViewContainer");
		}
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		Log.i("MapActivity", "onResume");
		this.resumed = true;
		this.paused = false;
		// The flag is set before showMap runs, so a container handed over earlier is shown at this
		// point.
		super.onResume();
		showMap();
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState)
	{
		Log.i("MapActivity", "onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop()
	{
		Log.i("MapActivity", "onStop");
		super.onStop();
	}

	@SuppressWarnings("boxing")
	protected final void initMapView(final MapViewContainer mapViewContainer)
	{
		Log.i("MapActivity", "initMapView: container " + mapViewContainer);
		// If this runs before onResume, showMap only logs, and the map appears at the next
		// onResume.
		this.mapViewContainer = mapViewContainer;
		showMap();
	}

	private void showMap()
	{
		if (!this.resumed)
		{
			Log.e("MapActivity", "showMap: waiting for resume");
			return;
		}
		if (this.mapViewContainer != null)
		{
			this.mapViewContainer.showMap();
		} else
		{
			Log.v("MapActivity", "initMapView: null mapViewContainer");
		}
	}
}
