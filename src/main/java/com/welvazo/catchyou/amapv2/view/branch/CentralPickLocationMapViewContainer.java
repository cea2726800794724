package com.welvazo.catchyou.amapv2.view.branch;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.amapv2.MapUtils;
import com.welvazo.catchyou.amapv2.view.MapViewContainer;
import com.welvazo.catchyou.map.LocationInfo;
import com.welvazo.catchyou.map.LocationManager2;

/**
 * - Keep the location icon in the central of the map. <br/>
 * - Refresh the picked location when the map moves away from the picked location. <br/>
 */
public class CentralPickLocationMapViewContainer extends MapViewContainer
{
	View popupView = null;

	private View descLayout = null;
	TextView descText = null;

	ProgressBar progressBar = null;

	LocationInfo pickedLocation = null;

	/**
	 * The location set to this control.
	 */
	private LatLng pickedLatLng = null;

	float defaultZoom = 15.0f;
	boolean dragging = false;
	boolean multiTouch = false;

	View recommendView = null;

	boolean canUpdateDesc = true;
	private boolean descHidden = false;

	public CentralPickLocationMapViewContainer(Context context)
	{
		super(context);
		initViews();
	}

	public CentralPickLocationMapViewContainer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews();
	}

	public CentralPickLocationMapViewContainer(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * Refresh the address at the given point.
	 */
	void refreshLocationAt(double lat, double lng)
	{
		descLayout.clearAnimation();
		descLayout.setVisibility(VISIBLE);
		progressBar.setVisibility(VISIBLE);
		descText.setVisibility(GONE);

		// While this is false, updateDescText sets the text but leaves the progress bar in place
		// of it.
		canUpdateDesc = false;

		/* Scale from bottom to top end */
		Animation scaleAnim = new ScaleAnimation(
				0.0f, 1.0f,
				0.0f, 1.0f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
		// The popup grows from zero to full size, pivoting on its bottom-center, over 300 ms.
		// Without fill-after, the view drops the animation transform when it ends.
		scaleAnim.setDuration(300);
		scaleAnim.setFillAfter(false);
		scaleAnim.setInterpolator(new AccelerateInterpolator(3));
		scaleAnim.setAnimationListener(new PickAnimationEndListener(this));
		descLayout.startAnimation(scaleAnim);

		descHidden = false;

		// pickedLocation is cleared, so updateDescText does nothing until the address reply
		// arrives. pickedLatLng is recorded before the request, so later idle checks compare
		// against this spot and do not refresh it again.
		pickedLocation = null;
		pickedLatLng = new LatLng(lat, lng);
		LocationManager2.getInstance(getContext()).requestAddress(lat, lng,
				new PickLocationListener(this));
	}

	/**
	 * Show the address of the picked location, or a failure hint if it has none.
	 */
	void updateDescText()
	{
		if (pickedLocation != null)
		{
			String address = pickedLocation.getFullAddress();
			if (address == null)
			{
				descText.setText(R.string.failed_to_get_location_desc);
			}
			else
			{
				descText.setText(address);
			}

			if (canUpdateDesc)
			{
				progressBar.setVisibility(INVISIBLE);
				descText.setVisibility(VISIBLE);
			}
		}
	}

	/**
	 * The popup's grow animation is over: from now on updateDescText shows the text in place of
	 * the progress bar.
	 */
	void hidePopupView()
	{
		canUpdateDesc = true;
	}

	private void initViews()
	{
		if (isInEditMode())
		{
			return;
		}

		setGesturesEnabled(true);
		setClickable(true);

		popupView = inflate(getContext(), R.layout.view_popup_central_pick_location, null);

		descLayout = popupView.findViewById(R.id.layoutDesc);
		descText = (TextView) popupView.findViewById(R.id.textViewLocationDesc);
		progressBar = (ProgressBar) popupView.findViewById(R.id.progressBar);
	}

	private void showPickedDesc()
	{
		descLayout.clearAnimation();
		descLayout.setVisibility(VISIBLE);
		progressBar.setVisibility(INVISIBLE);
		descText.setVisibility(VISIBLE);

		/* Scale from bottom to top end */
		Animation scaleAnim = new ScaleAnimation(
				0.0f, 1.0f,
				0.0f, 1.0f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
		scaleAnim.setDuration(300);
		scaleAnim.setFillAfter(false);
		scaleAnim.setInterpolator(new AccelerateInterpolator(3));
		scaleAnim.setAnimationListener(new PickAnimationListener(this));
		descLayout.startAnimation(scaleAnim);

		descHidden = false;
	}

	public final void setPickedLocation(double lat, double lng)
	{
		pickedLatLng = new LatLng(lat, lng);
		// A LocationInfo is built at once from the coordinates, so bringOverlaysToFront returns a
		// non-null value even before any address lookup.
		pickedLocation = new LocationInfo(pickedLatLng);
		runWhenMapReady(new PickLocationShowTask(this, lat, lng));
	}

	@Override
	public final void onGesture(MotionEvent event)
	{
		super.onGesture(event);

		int action = event.getAction();
		int pointerCount = event.getPointerCount();
		if (pointerCount == 1)
		{
			switch (action)
			{
				case MotionEvent.ACTION_MOVE:
				{
					// The shrink runs only on the first move of a one-finger drag. Once a second
					// pointer has been seen, it stays suppressed until the next down, up or
					// cancel.
					if (!dragging && !multiTouch)
					{
						dragging = true;

						descLayout.clearAnimation();

						/* Shrink towards the bottom center */
						Animation scaleAnim = new ScaleAnimation(
								1.0f, 0.0f,
								1.0f, 0.0f,
								ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
								ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
						scaleAnim.setDuration(300);
						// Fill-after keeps the popup shrunk after the animation ends. descHidden
						// records this so the idle or interactive handlers can grow it back.
						scaleAnim.setFillAfter(true);
						scaleAnim.setInterpolator(new AccelerateInterpolator(3));
						descLayout.startAnimation(scaleAnim);

						descHidden = true;
					}

					break;
				}
				case MotionEvent.ACTION_DOWN:
				{
					dragging = multiTouch = false;
					break;
				}
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
				{
					dragging = multiTouch = false;
					break;
				}
			}
		}

		/**
		 * If multi-touch happened, we disable dragging currently.
		 */
		else if (pointerCount == 2)
		{
			// A two-finger gesture never triggers the shrink.
			multiTouch = true;
		}
	}

	/**
	 * When the map is interactive, check if it is needed to update the pick desc.
	 */
	@Override
	public final void setInteractive(boolean interactive)
	{
		if (interactive)
		{
			LatLng lastTarget = aMap.getCameraPosition().target;
			// If the camera center falls on a different screen point from the picked location, its
			// address is looked up. Otherwise the existing description is only re-shown if a drag
			// hid it.
			if (!MapUtils.isSameScreenPoint(lastTarget, pickedLatLng, aMap))
			{
				refreshLocationAt(lastTarget.latitude, lastTarget.longitude);
			}
			else
			{
				if (descHidden)
				{
					showPickedDesc();
				}
			}
		}
	}

	/**
	 * The main trigger of location refresh.
	 * 
	 * When the user stops scrolling the map, we check whether it needs to be refreshed.
	 * If we need. fire the refreshLocationAt task.
	 */
	@Override
	public final void setScrolling(boolean isIdle)
	{
		if (isIdle)
		{
			LatLng lastTarget = aMap.getCameraPosition().target;
			if (!MapUtils.isSameScreenPoint(lastTarget, pickedLatLng, aMap))
			{
				refreshLocationAt(lastTarget.latitude, lastTarget.longitude);
			}
			else
			{
				if (descHidden)
				{
					showPickedDesc();
				}
			}
		}
	}

	@Override
	protected final void onMapViewInitialized()
	{
		// aMap is assigned here, before the zoom and the camera move use it.
		this.aMap = mapView.getMap();

		// The zoom is two levels below the maximum; for example, a maximum of 20 gives 18.
		defaultZoom = aMap.getMaxZoomLevel() - 2.0f;
		aMap.moveCamera(CameraUpdateFactory.zoomTo(defaultZoom));

		super.onMapViewInitialized();

		/**
		 * If no location was picked yet, start at the last recorded location.
		 */
		if (pickedLatLng == null)
		{
			LocationManager2 manager = LocationManager2.getInstance(getContext());
			LocationInfo location = manager.getLastLocation();
			if (location != null)
			{
				setPickedLocation(location.getLatitude(), location.getLongitude());
			}

			/**
			 * Fall back to the map's current position.
			 */
			else
			{
				Log.e("CentralPickLocationMapView", "onMapViewInitialized: failed to get location, use default");
				LatLng current = aMap.getCameraPosition().target;
				setPickedLocation(current.latitude, current.longitude);
			}
		}
	}

	/**
	 * Show the floating location recommend prompt, once.
	 */
	public final void initView()
	{
		// The prompt is created only once; later calls do nothing.
		if (recommendView == null)
		{
			recommendView = inflate(getContext(), R.layout.view_floating_prompt_for_location_recommend, null);
			// The width is capped at the container width. A height spec of 0 is an unspecified
			// mode with size 0.
			recommendView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST), 0);
			addView(recommendView, getWidth() / 2, recommendView.getMeasuredHeight() + 10);
			MapUtils.slideIn(recommendView);
		}
	}

	public final LocationInfo bringOverlaysToFront()
	{
		// Returns the picked location, which is null while an address lookup is pending.
		return pickedLocation;
	}
}
