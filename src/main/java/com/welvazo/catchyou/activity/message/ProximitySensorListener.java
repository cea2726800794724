/*
 * Switches the chat activity's media output type from proximity sensor readings: a reading more
 * than half a unit below the sensor's maximum range selects type 0, and any other reading selects
 * type 1.
 */
package com.welvazo.catchyou.activity.message;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

final class ProximitySensorListener implements SensorEventListener {

    final CopyOfChatActivity activity;

    ProximitySensorListener(CopyOfChatActivity copyOfChatActivity) {
        super();
        this.activity = copyOfChatActivity;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int i) {
        Log.v("ChatActivity", "onAccuracyChanged");
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        Log.v("ChatActivity", "onSensorChanged: " + sensorEvent.values[0] + " max " + activity.proximitySensor.getMaximumRange());

        // Example: with a maximum of 5.0, a reading of 0.0 gives -5.0, which is below -0.5, so
        // type 0; a reading of 5.0 gives 0, so type 1.
        if (sensorEvent.values[0] - activity.proximitySensor.getMaximumRange() < -0.5) {
            // The type is set only when it differs, so repeated readings cause no new calls.
            if (activity.mediaHelper.getOutputType() != 0) {
                activity.mediaHelper.setOutputType(0);
            }
        } else if (activity.mediaHelper.getOutputType() != 1) {
            activity.mediaHelper.setOutputType(1);
        }
    }

}
