package com.welvazo.sdk.database;

import android.content.ContentValues;

/**
 * Each method returns whether a value was written. For NaN, MIN_VALUE or null, the key is left
 * absent rather than storing a marker.
 */
public final class ContentValuesUtil {

    /**
     * 
     * @param values
     * @param key
     * @param value
     */
    public static void putBoolean(ContentValues values, String key, boolean value) {
        values.put(key, value);
    }

    /**
     * 
     * @param values
     * @param key
     * @param value
     * @return false if double value is NaN
     */
    public static boolean putDoubleIfValid(ContentValues values, String key, double value) {
        boolean result = false;
        // Only NaN is filtered, so infinities are still written.
        if (!Double.isNaN(value)) {
            values.put(key, value);
            result = true;
        }
        return result;
    }

    /**
     * put an int value only if it has valid value
     * 
     * @param values
     * @param key
     * @param value
     * @return false if int value is Integer.MIN_VALUE
     */
    public static boolean putIntIfValid(ContentValues values, String key, int value) {
        boolean result = false;
        if (value > Integer.MIN_VALUE) {
            values.put(key, value);
            result = true;
        }
        return result;
    }

    public static boolean putLongIfValid(ContentValues values, String key, long value) {
        boolean result = false;
        if (value > Long.MIN_VALUE) {
            values.put(key, value);
            result = true;
        }
        return result;
    }

    public static boolean putStringIfNotNull(ContentValues values, String key, String value) {
        boolean result = false;
        if (value != null) {
            values.put(key, value);
            result = true;
        }
        return result;
    }

    /**
     * Put value of the first non null String to the content values
     * 
     * @param values
     * @param key
     * @param value1
     * @param value2
     * @return
     */
    public static boolean putFirstNonNull(ContentValues values, String key, String value1, String value2) {
        boolean result = false;
        // An empty value1 still wins, since only null falls through to value2. If both are null,
        // nothing is put.
        if (value1 != null) {
            result = true;
            values.put(key, value1);
        } else if (value2 != null) {
            result = true;
            values.put(key, value2);
        }
        return result;
    }
}
