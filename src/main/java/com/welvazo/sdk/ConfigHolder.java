/*
 * Holds process-wide settings in static fields that any code may read or overwrite directly.
 */
package com.welvazo.sdk;

public final class ConfigHolder {

    public static boolean loggingEnabled = false;

    public static boolean debugMode = false;

    public static String appKey = "catchyou";

    /**
     * Replaces the key only for a non-null, non-empty value and reports whether it did so;
     * otherwise the previous key stays in place.
     */
    public static boolean setAppKey(final String newKey) {
        if (newKey != null && newKey.length() > 0) {
            appKey = newKey;
            return true;
        }
        return false;
    }
}
