/*
 * On each change of the night-notice switch, shows an on or off toast and then passes the new
 * state to UnreadManager.getQuietHoursConfig.
 */
package com.welvazo.catchyou.activity.system;

import android.widget.CompoundButton;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.util.UnreadManager;
import com.welvazo.sdk.util.ToastUtils;

final class NoticeNightListener implements CompoundButton.OnCheckedChangeListener {

	final MessageSettingActivity activity;

	NoticeNightListener(MessageSettingActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {

		if (isChecked) {
			
			ToastUtils.showToast(R.string.message_setting_notice_night_on);
		} else {
			
			ToastUtils.showToast(R.string.message_setting_notice_night_off);
		}

		// Called after the toast on every change, with the new checked state as its only argument.
		UnreadManager.getQuietHoursConfig(isChecked);
	}
}
