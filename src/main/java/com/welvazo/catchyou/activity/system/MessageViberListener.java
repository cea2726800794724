/*
 * Saves the message vibration switch to SettingDao on each change; MessageSettingActivity reads
 * the same setting back with isEnableMessageViber when it builds the screen.
 */
package com.welvazo.catchyou.activity.system;

import android.widget.CompoundButton;

import com.welvazo.catchyou.dao.SettingDao;

final class MessageViberListener implements CompoundButton.OnCheckedChangeListener {

	final MessageSettingActivity activity;

	MessageViberListener(MessageSettingActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		
		SettingDao.setEnableMessageViber(isChecked);
	}
}
