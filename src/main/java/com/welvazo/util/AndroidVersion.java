package com.welvazo.util;

import android.os.Build;

/**
 * Checks of the running Android version against the API levels the code cares about.
 */
public final class AndroidVersion {

    private AndroidVersion() {
    }

    /** API 8, 2.2 */
    public static boolean isFroyoOrLater() {
        return Build.VERSION.SDK_INT >= 8;
    }

    /** API 9, 2.3 */
    public static boolean isGingerbreadOrLater() {
        return Build.VERSION.SDK_INT >= 9;
    }

    /** API 11, 3.0 */
    public static boolean isAtLeastHoneycomb() {
        return Build.VERSION.SDK_INT >= 11;
    }

    /** API 16, 4.1 */
    public static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= 16;
    }
}
