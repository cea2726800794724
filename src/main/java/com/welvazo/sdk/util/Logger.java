/*
 * Writes messages to the Android log at error level. The tag is the application package name when
 * ContextHolder.appContext is set, and defaultTag otherwise. The marker methods, log, getLogger
 * and reset have empty bodies, so calls to them produce no output.
 */
package com.welvazo.sdk.util;

import android.util.Log;

import com.welvazo.sdk.ContextHolder;

public final class Logger {
    /**
     * Set true in the static initializer and read only by isEnabled; the writing methods here do
     * not consult it.
     */
    private static boolean enabled;
    private static String defaultTag;

    /**
     * With an object, the message is prefixed by the simple name of its class: an instance of Foo
     * with "hi" gives "##Foo##: hi".
     */
    public static void logWithObject(final Object obj, final String message) {
        if (ContextHolder.appContext != null) {
            if (obj != null) {
                final String packageName = ContextHolder.appContext.getPackageName();
                final StringBuilder append = new StringBuilder("##");
                final Class<?> class1 = obj.getClass();
                Log.e(packageName, append.append(class1.getSimpleName()).append("##: ").append(message).toString());
            } else {
                Log.e(ContextHolder.appContext.getPackageName(), message);
            }
        } else if (obj != null) {
            final String defaultTag = Logger.defaultTag;
            final StringBuilder append2 = new StringBuilder("##");
            final Class<?> class2 = obj.getClass();
            Log.e(defaultTag, append2.append(class2.getSimpleName()).append("##: ").append(message).toString());
        } else {
            Log.e(Logger.defaultTag, message);
        }
    }

    /**
     * Logs "toString : message" at error level, then prints the stack trace to standard error. ex
     * must be non-null because getMessage is called on it.
     */
    public static void logException(final Exception ex) {
        logError(new StringBuilder(String.valueOf(ex)).append(" : ").append(ex.getMessage()).toString());
        ex.printStackTrace();
    }

    /**
     * Works like logException but puts str and a colon in front, giving for example
     * "isMainProcess:" followed by the exception text.
     */
    public static void logExceptionWithTag(final Exception obj, final String str) {
        logError(new StringBuilder(String.valueOf(str)).append(":").append(obj).append(" : ").append(obj.getMessage()).toString());
        obj.printStackTrace();
    }

    public static void logMarker() {
    }

    public static void logNullMarker() {
    }

    public static void logDelayMarker() {
    }

    public static void logInfoMarker() {
    }

    public static void logErrorMarker() {
    }

    public static void logRejectMarker() {
    }

    public static void logDetachMarker() {
    }

    public static void log() {
    }

    public static void getLogger() {
    }

    public static void reset() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Joins the two parts with a colon, so ("a", "b") logs "a:b". A % in either part is copied as
     * is, because both are arguments rather than the pattern.
     */
    public static void logFormatted(final String format, final String s) {
        final String string = String.format("%s:%s", format, s);
        if (ContextHolder.appContext != null) {
            Log.e(ContextHolder.appContext.getPackageName(), string);
        } else {
            Log.e(Logger.defaultTag, string);
        }
    }

    public static void logError(final String obj) {
        if (ContextHolder.appContext != null) {
            Log.e(ContextHolder.appContext.getPackageName(), obj);
        } else {
            Log.e(Logger.defaultTag, obj);
        }
    }

    static {
        Logger.defaultTag = "com.welvazo.tool";
        Logger.enabled = true;
    }
}
