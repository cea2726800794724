/*
 * Saves the message sound switch to SettingDao on each change; MessageSettingActivity reads the
 * same setting back with isEnableMessageAudio when it builds the screen.
 */
package com.welvazo.catchyou.activity.system;

import android.widget.CompoundButton;

import com.welvazo.catchyou.dao.SettingDao;

final class MessageAudioListener implements CompoundButton.OnCheckedChangeListener {

	final MessageSettingActivity activity;

	MessageAudioListener(MessageSettingActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		
		SettingDao.setEnableMessageAudio(isChecked);
	}
}
