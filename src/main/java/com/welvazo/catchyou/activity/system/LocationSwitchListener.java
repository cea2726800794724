/*
 * Reacts to the switch on LocationSettingActivity by showing a toast that matches the new state,
 * then passing that state to LocationManager2's log flag.
 */
package com.welvazo.catchyou.activity.system;

import android.widget.CompoundButton;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.map.LocationManager2;
import com.welvazo.sdk.ContextHolder;
import com.welvazo.sdk.util.ToastUtils;

final class LocationSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final LocationSettingActivity activity;

	LocationSwitchListener(LocationSettingActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		
		if (isChecked) {
			
			ToastUtils.showToast(R.string.location_setting_enable_gps_true);
			
		} else {
			ToastUtils.showToast(R.string.location_setting_enable_gps_false);
		}
		
		// The write comes after the toast, and both happen on every change the listener receives.
		LocationManager2.getInstance(ContextHolder.appContext).setLogEnabled(isChecked);
	}
}
