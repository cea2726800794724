/*
 * Switches the voice player's output type as the proximity sensor reports distance changes;
 * accuracy changes are only logged.
 */
package com.welvazo.catchyou.activity.message;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

final class ProximitySensorListener3 implements SensorEventListener {
	final ChatActivity activity;

	ProximitySensorListener3(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
		Log.v("ChatActivity", "onAccuracyChanged");
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		Log.v("ChatActivity", "onSensorChanged: " + event.values[0]
				+ " max " + this.activity.proximitySensor.getMaximumRange());
		// Something near the sensor switches playback to output 0, otherwise output 1
		if (event.values[0]
				- this.activity.proximitySensor.getMaximumRange() < -0.5D) {
			// Near means the reading is more than 0.5 below the maximum range: with a maximum of
			// 5.0, a reading of 0 gives -5.0 and picks type 0, while a reading of 5.0 gives 0 and
			// picks type 1. Each type is set only when it differs from the current one.
			if (this.activity.player.getOutputType() != 0)
				this.activity.player.setOutputType(0);
			return;
		}
		if (this.activity.player.getOutputType() != 1) {
			this.activity.player.setOutputType(1);
			return;
		}
	}
}
