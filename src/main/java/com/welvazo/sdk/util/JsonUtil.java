/*
 * Null-tolerant helpers for org.json. The put methods skip any value that signals absence (null,
 * Integer.MIN_VALUE or NaN), and the opt methods return a default, or one of those same sentinels,
 * when the object or key is missing. Pairing optIntOrMin with putInt, or optDoubleOrNaN with
 * putDouble, therefore copies a field only when it was present.
 */
package com.welvazo.sdk.util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {
    /**
     * A null value leaves the key untouched, so an existing entry is neither removed nor
     * overwritten.
     */
    public static void putString(final JSONObject jsonObject, final String s, final String s2) throws JSONException {
        if (s2 != null) {
            jsonObject.put(s, s2);
        }
    }

    public static void putJsonObject(final JSONObject jsonObject, final String s, final JSONObject jsonObject2) throws JSONException {
        if (jsonObject2 != null) {
            jsonObject.put(s, jsonObject2);
        }
    }

    public static int optInt(final JSONObject jsonObject, final String s, final int defaultValue) {
        if (jsonObject != null) {
            return jsonObject.optInt(s, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Integer.MIN_VALUE doubles as the missing marker, so a stored value of exactly
     * Integer.MIN_VALUE reads the same as an absent key.
     */
    public static int optIntOrMin(final JSONObject jsonObject, final String s) {
        if (jsonObject != null) {
            return jsonObject.optInt(s, Integer.MIN_VALUE);
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Same sentinel as optIntOrMin: Integer.MIN_VALUE is never written.
     */
    public static void putInt(final JSONObject jsonObject, final String s, final int n) throws JSONException {
        if (n != Integer.MIN_VALUE) {
            jsonObject.put(s, n);
        }
    }

    /**
     * NaN signals absence here, whereas optDoubleOrZero gives 0.0, which reads the same as a
     * stored zero.
     */
    public static double optDoubleOrNaN(final JSONObject jsonObject, final String s) {
        if (jsonObject != null) {
            return jsonObject.optDouble(s, Double.NaN);
        }
        return Double.NaN;
    }

    public static double optDoubleOrZero(final JSONObject jsonObject, final String s) {
        if (jsonObject != null) {
            return jsonObject.optDouble(s, 0.0);
        }
        return 0.0;
    }

    public static void putDouble(final JSONObject jsonObject, final String s, final double n) throws JSONException {
        if (!Double.isNaN(n)) {
            jsonObject.put(s, n);
        }
    }

    public static long optLong(final JSONObject jsonObject, final String s, final long defaultValue) {
        if (jsonObject != null) {
            return jsonObject.optLong(s, defaultValue);
        }
        return defaultValue;
    }

    public static long optLongOrMin(final JSONObject jsonObject, final String s) {
        if (jsonObject != null) {
            return jsonObject.optLong(s, Long.MIN_VALUE);
        }
        return Long.MIN_VALUE;
    }


    /**
     * jsonArray must be non-null. Any element whose string form is the text "null" comes back as
     * null, and so does an out-of-range index.
     */
    public static String optStringAt(final JSONArray jsonArray, final int n) {
        String optString = jsonArray.optString(n, (String) null);
        if (optString != null && optString.equals("null")) {
            optString = null;
        }
        return optString;
    }

    /**
     * Unlike the other getters, this one needs a non-null object; the same "null" text rule
     * applies as in optStringAt.
     */
    public static String optString(final JSONObject jsonObject, final String s) {
        String optString = jsonObject.optString(s, (String) null);
        if (optString != null && optString.equals("null")) {
            optString = null;
        }
        return optString;
    }

    /**
     * Returns null for a null object, or for a key that is missing or not an array. Otherwise it
     * returns a list sized to the array with one string per element, skipping elements for which
     * optString yields null, so ["a","b"] gives [a, b].
     */
    public static ArrayList optStringList(final JSONObject jsonObject, final String s) {
        ArrayList list = null;
        if (jsonObject == null) {
            return list;
        }
        final JSONArray optJSONArray = jsonObject.optJSONArray(s);
        if (optJSONArray == null) {
            return null;
        }
        final int length = optJSONArray.length();
        list = new ArrayList(length);
        int n = 0;
        while (true) {
            if (n < length) {
                final String optString = optJSONArray.optString(n, (String)null);
                if (optString != null) {
                    list.add((Object)optString);
                }
                ++n;
            }
            else {
                break;
            }
        }
        return list;
    }
}
