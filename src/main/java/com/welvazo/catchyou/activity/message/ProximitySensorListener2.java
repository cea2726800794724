/*
 * Switches the player's audio output by proximity. Each reading is compared with the sensor's
 * maximum range. Output type 0 is chosen when the reading is more than 0.5 below that range, and
 * type 1 otherwise. The type is only set when it differs from the current one.
 */
package com.welvazo.catchyou.activity.message;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

final class ProximitySensorListener2 implements SensorEventListener {
  final Copy_2_of_ChatActivity activity;

  ProximitySensorListener2(Copy_2_of_ChatActivity chatActivity) {
    this.activity = chatActivity;
  }

  @Override
  public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    Log.v("ChatActivity", "onAccuracyChanged");
  }

  @Override
  public final void onSensorChanged(SensorEvent event) {
    Log.v("ChatActivity", new StringBuilder().append("onSensorChanged: ").append(event.values[0]).append(" max ").append(this.activity.proximitySensor.getMaximumRange()).toString());
    // Example: with a maximum range of 5.0, a reading of 0.0 gives -5.0 and selects type 0, while
    // a reading of 5.0 gives 0 and selects type 1.
    double d = event.values[0] - this.activity.proximitySensor.getMaximumRange();
    // something is near the sensor: switch the output type, otherwise switch back
    if (d < -0.5D)
    {
      if (this.activity.player.getOutputType() != 0)
        this.activity.player.setOutputType(0);
    }
    else if (this.activity.player.getOutputType() != 1)
      this.activity.player.setOutputType(1);
  }
}
