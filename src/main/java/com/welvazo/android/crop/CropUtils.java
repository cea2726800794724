package com.welvazo.android.crop;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

final class CropUtils {
    private CropUtils() {
    }

    /**
     * Closes the stream if there is one; a failure to close is only logged.
     */
    static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Log.w("CropUtils", "close failed", e);
        }
    }
}
