/*
 * Static slot for the application context, which AppBase fills on creation and clears on
 * termination, plus a getter that returns a constant country code.
 */
package com.welvazo.sdk;

import android.content.Context;

public final class ContextHolder {

    public static Context appContext = null;

    public static String getCountryCode() {
        return "CN";
    }

}
