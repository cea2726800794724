/*
 * Abstract base for types that write themselves into an Android Bundle. Its static helpers store
 * numbers as decimal strings and skip values treated as absent: NaN or infinite doubles, the
 * minimum int or long, and null strings.
 */
package com.welvazo.sdk.core;

import android.os.Bundle;

public abstract class BundleWriter {

    public BundleWriter() {
    }


    public abstract Bundle toBundle();

    public static Bundle createBundle(int keyValueCount) {
        return new Bundle(4 + keyValueCount);
    }

    public static void putDouble(Bundle bundle, String key, double value) {
        if (!(Double.isNaN(value) || Double.isInfinite(value))) {
            if (value > 0.0d) {
                // Nonzero magnitudes below 1E-100 are clamped to plus or minus 1E-100, so 1E-200
                // is stored as "1.0E-100"; zero passes through unchanged.
                if (value < 1E-100D) {
                    value = 1E-100D;
                }
            } else if (value < 0d && value > -1E-100D) {
                value = -1E-100D;
            }
            bundle.putString(key, String.valueOf(value));
        }
    }

    public static void putInt(Bundle bundle, String key, int value) {
        if (value > Integer.MIN_VALUE) {
            bundle.putString(key, String.valueOf(value));
        }
    }

    public static void putLong(Bundle bundle, String key, long value) {
        if (value > Long.MIN_VALUE) {
            bundle.putString(key, String.valueOf(value));
        }
    }

    public static void putString(Bundle bundle, String key, String value) {
        if (value != null) {
            bundle.putString(key, value);
        }
    }
}
