package com.welvazo.catchyou.activity.friend;

import android.widget.CompoundButton;

import com.welvazo.catchyou.R;
import com.welvazo.sdk.util.ToastUtils;

/**
 * Description: Switch listener for nearby setting.
 */
final class NearbySettingSwitchListener implements CompoundButton.OnCheckedChangeListener {

    NearbySettingSwitchListener(final NearbySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
        // Without a profile the toggle is dropped after a toast. The switch keeps its new visual
        // state.
        if (activity.userProfile == null) {
            ToastUtils.showToast(R.string.invalid_user);
            return;
        }

        // The local flag changes before submitNearbySetting runs, and it is not reverted here if the save
        // fails.
        activity.userProfile.setStatusFlag(isChecked);
        NearbySettingActivity.submitNearbySetting(activity);
    }

    final NearbySettingActivity activity;
}
