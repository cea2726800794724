package com.welvazo.android.media.ilbc;

import android.util.Log;

public class PCMResolver {
    private static final boolean DEBUG = true;

    private static final String TAG = "SocketUtil";

    /**
     * get volume level from PCM data
     * @param buffer
     * @return the mean square of the bytes divided by 100
     */
    public static int getVolume(byte[] buffer) {
        if (buffer == null) {
            return 0;
        }

        int result = 0;

        // get PCM power of index 0 to buffer.length, the power is PCM's value ^ 2
        int bytesLength = buffer.length;
        int sum = 0;

        for (int i = 0; i < buffer.length; i++) {
            sum += buffer[i] * buffer[i];
        }

        // Get the average volume of the buffer
        result = (int) ((float) sum / bytesLength);

        if (DEBUG) {
            Log.i(TAG, "getVolume: before process " + result);
        }

        // compute the final result
        result = result / 100;

        if (DEBUG) {
            Log.i(TAG, "getVolume: after process " + result);
        }

        return result;
    }
}
