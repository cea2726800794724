/*
 * Map screen for picking a location, in one of three modes that onCreate chooses from the extras.
 * Tag mode edits a stored tag ("tag_id"), notice mode places from a stored notice ("noticeID"),
 * and default mode centres on passed coordinates or the last known location. The static helpers
 * read the picked point from the map container. They either return it to the caller with result
 * 20, open AddTagActivity in edit mode with it, or write it into the tag and send an edit request.
 * The container's location listener is registered only while the activity is resumed.
 */
package com.welvazo.catchyou.activity.tag;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.amapv2.activity.MapActivity;
import com.welvazo.catchyou.amapv2.view.branch.CentralPickLocationMapViewContainer;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.api.tag.TagDataRequest;
import com.welvazo.catchyou.dao.ChatDao;
import com.welvazo.catchyou.map.LocationInfo;
import com.welvazo.catchyou.map.LocationManager2;
import com.welvazo.catchyou.model.GeoPoint;
import com.welvazo.catchyou.model.LocationInfo2;
import com.welvazo.catchyou.model.Notice;
import com.welvazo.catchyou.model.Tag;
import com.welvazo.catchyou.contacts.TagRepository;
import com.welvazo.sdk.util.ActivityNavigator;

public class EditTagLocationActivity extends MapActivity{
	/**
	 * mode holds one of these three values. onCreate also compares it against the literals 1 and
	 * 2, which equal modeNotice and modeTag.
	 */
	private final int modeDefault=0, modeNotice=1, modeTag=2;
	int mode = modeDefault;
	private String tagId = null;
	String noticeId = null;
	Tag tagModel = null;
	private Notice notice = null;
	/**
	 * 10000 marks coordinates that were not passed; onCreate uses them only when both are below
	 * 1000.
	 */
	private double latitude = 10000, longitude = 10000;
	CentralPickLocationMapViewContainer mapContainer = null;


	/**
	 * Converts the map's LocationInfo into the serializable LocationInfo2 carried in extras. It
	 * copies the address parts and the altitude, and builds a new GeoPoint from the latitude and
	 * longitude.
	 */
	private static LocationInfo2 toLocationBase(LocationInfo location) {
		LocationInfo2 ret = new LocationInfo2();
		GeoPoint point = new GeoPoint();
		point.latitude = location.getLatitude();
		point.longitude = location.getLongitude();
		ret.location = point;
		ret.country = location.country;
		ret.province = location.province;
		ret.city = location.city;
		ret.district = location.district;
		ret.street = location.street;
		ret.altitude = location.getAltitude();
		return ret;
	}

	/**
	 * Returns the LocationInfo given by bringOverlaysToFront under "locationBase" with result code
	 * 20, which AddTagActivity.onActivityResult reads, and then finishes.
	 */
	static void returnPickedLocation(EditTagLocationActivity activity) {
		Intent intent = new Intent();
		intent.putExtra("locationBase", toLocationBase(activity.mapContainer.bringOverlaysToFront()));
		activity.setResult(20, intent);
		activity.finish();
	}

	/**
	 * Starts AddTagActivity with mode 1, its edit mode, passing the picked place and this screen's
	 * noticeId. noticeId is null unless a "noticeID" extra was passed.
	 */
	static void openAddTagWithPickedLocation(EditTagLocationActivity activity) {
		LocationInfo2 locationBase = toLocationBase(activity.mapContainer.bringOverlaysToFront());
		Bundle bundle = new Bundle();
		bundle.putInt("mode", 1);
		bundle.putSerializable("locationBase", locationBase);
		bundle.putString("recommendNoticeID", activity.noticeId);
		ActivityNavigator.startActivityWithBundle(activity, AddTagActivity.class, true, bundle);
	}

	/**
	 * Overwrites the loaded tag's address, point and altitude in place with the picked location,
	 * then sends it through ErrorMessenger.editTag. EditTagCallback gets both the activity and the
	 * changed tag. tagModel must be non-null, which tag mode guarantees.
	 */
	static void updateTagLocation(EditTagLocationActivity activity) {
		Tag tag = activity.tagModel;
		LocationInfo info = activity.mapContainer.bringOverlaysToFront();
		tag.country = info.country;
		tag.province = info.province;
		tag.city = info.city;
		tag.district = info.district;
		tag.street = info.street;
		GeoPoint point = new GeoPoint();
		point.latitude = info.getLatitude();
		point.longitude = info.getLongitude();
		tag.location = point;
		tag.altitude = info.getAltitude();
		TagDataRequest request = new TagDataRequest();
		request.tagData = tag;
		ErrorMessenger.editTag(request, new EditTagCallback(activity, tag));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_edit_tag_location);
		Intent intent = getIntent();
		if (intent != null) {
			Bundle b = intent.getExtras();
			if (b != null) {
				// Missing coordinates default to 10000, the not-passed marker.
				latitude = b.getDouble("latitude", 10000);
				longitude = b.getDouble("longitude", 10000);
				tagId = b.getString("tag_id");
				noticeId = b.getString("noticeID");
				// A tag id takes precedence over a notice id. An id whose record is not found
				// falls back to the default mode.
				if (tagId != null) {
					tagModel = TagRepository.queryTagById(tagId);
					if (tagModel != null) {
						mode = modeTag;
					} else {
						mode = modeDefault;
					}
				} else if (noticeId != null) {
					notice = ChatDao.getNotice(noticeId);
					if (notice != null) {
						Log.i("EditTagLocationActivity", "initMode: notice " + notice.getLatitude() + " " + notice.getLongitude() + " " + notice.getArea());
						mode = modeNotice;
					} else {
						Log.e("EditTagLocationActivity", "initMode: error, null notice");
						mode = modeDefault;
					}
				}else{
					mode = modeDefault;
				}
			}else{
				mode = modeDefault;
			}
		}else{
			mode = modeDefault;
		}
		Log.v("EditTagLocationActivity", "onCreate: mode " + mode);
		// Tag mode and notice mode both get the edit-location title; only the default mode gets
		// the select-location title.
		if (mode != 0) {
			if (mode == 2) {
				setTitle(R.string.edit_location);
			} else if (mode == 1) {
				setTitle(R.string.edit_location);
			} else {
				setTitle(R.string.select_location);
			}
		} else {
			setTitle(R.string.select_location);
		}
		setNaviBarLeftButton(R.drawable.nav_cancel, new EditTagLocationCloseClickListener(this));
		setNaviBarButton(R.drawable.nav_sure, new EditTagLocationSaveClickListener(this));

		mapContainer = (CentralPickLocationMapViewContainer) findViewById(R.id.mapViewContainer);
		// Sets the start point: the notice's coordinates, the tag's stored point, or in default
		// mode the passed coordinates. For example, 31.2 and 121.5 are both below 1000 and are
		// used, while 10000 from a missing extra falls through to the last known location. If no
		// location is known, no point is set and only an error is logged.
		if (mode == modeNotice) {
			mapContainer.setPickedLocation(notice.getLatitude(),
					notice.getLongitude());
		} else if (mode == modeTag) {
			mapContainer.setPickedLocation(tagModel.location.latitude,
					tagModel.location.longitude);
		} else {//modeDefault
			if (latitude < 1000 && longitude < 1000) {
				mapContainer.setPickedLocation(latitude, longitude);
			} else {
				LocationInfo locationInfo = LocationManager2.getInstance(getApplicationContext())
						.getLastLocation();
				if (locationInfo != null) {
					mapContainer.setPickedLocation(locationInfo.getLatitude(),
							locationInfo.getLongitude());
				}else{
					Log.e("EditTagLocationActivity", "initMapView: failed to get current location");
				}
			}
		}
		mapContainer = (CentralPickLocationMapViewContainer) findViewById(R.id.mapViewContainer);
		// initMapView runs after the picked location has been set on the container.
		initMapView(mapContainer);
		// In notice mode, EditTagLocationRunnable is queued to run once the map is ready.
		if (mode == modeNotice) {
			mapContainer.runWhenMapReady(new EditTagLocationRunnable(this));
		}
	}

	@Override
	protected void onPause() {
		// The listener is removed before super.onPause and re-added after super.onResume, so it is
		// active only while the activity is resumed.
		mapContainer.unregisterLocationListener();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapContainer.registerLocationListener();
	}
}
