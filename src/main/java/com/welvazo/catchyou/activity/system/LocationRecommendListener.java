/*
 * Writes the location-recommendation switch state to LocationRecommender on each change;
 * MessageSettingActivity reads the starting value from LocationRecommender.isEnabled.
 */
package com.welvazo.catchyou.activity.system;

import android.widget.CompoundButton;

import com.welvazo.catchyou.util.LocationRecommender;

final class LocationRecommendListener implements CompoundButton.OnCheckedChangeListener {

	final MessageSettingActivity activity;

	LocationRecommendListener(MessageSettingActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		
		LocationRecommender.setEnabled(isChecked);
	}
}
