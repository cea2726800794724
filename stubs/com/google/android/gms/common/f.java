// Stand-in for Google Play services' availability check (com.google.android.gms.common, short
// name f): a(Context) gives the status, 0 when usable; b(Context) a text about it; a(status,
// activity) the dialog for a status. Play services are not on this device.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class f {
    public static final int SERVICE_MISSING = 1;

    public static int a(Context context) {
        return SERVICE_MISSING;
    }

    public static String b(Context context) {
        return "Google Play services missing";
    }

    public static Dialog a(int status, Activity activity) {
        return new AlertDialog.Builder(activity).setMessage("Google Play services: " + status).create();
    }
}
