/*
 * Tells whether the code runs in the app's main process by comparing the package name with the
 * current process name. That name is found by matching this process's pid in the ActivityManager
 * running-process list.
 */
package com.welvazo.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

public final class ProcessUtil {
    /**
     * Returns false for a null context, a missing package name, any exception, or a process whose
     * name differs from the package name, such as one named "pkg:remote".
     */
    public static boolean isMainProcess(final Context context) {
        boolean equals = false;
        if (context == null) {
            return false;
        }
        try {
            final String packageName = context.getPackageName();
            if (packageName == null) {
                Log.e("SystemTool", "Fail to get package name");
                return false;
            }
            equals = packageName.equals(getCurrentProcessName(context));
            return equals;
        } catch (Exception ex) {
            Logger.logExceptionWithTag(ex, "isMainProcess");
            return equals;
        }
    }

    /**
     * Returns null when context is null or no listed process has this pid.
     */
    public static String getCurrentProcessName(final Context context) {
        if (context != null) {
            final int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses()) {
                if (runningAppProcessInfo.pid == pid) {
                    return runningAppProcessInfo.processName;
                }
            }
        }
        return null;
    }
}
