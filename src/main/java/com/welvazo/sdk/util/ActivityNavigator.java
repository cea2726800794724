/*
 * Starts activities, opens market and web links, and applies transition animations through one
 * shared helper. The public static fields hold animation resource ids that callers assign
 * beforehand. Each defaults to -1, and overrideTransition does nothing when either id of a pair is
 * negative, so transitions stay off until both ids are set. Every start path ends in
 * startActivityWithFlags or startActivityForResult, which then apply the finishEnter/finishExit
 * pair, while finishWithTransition applies the startEnter/startExit pair.
 */
package com.welvazo.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.welvazo.sdk.ContextHolder;

public class ActivityNavigator {
    /**
     * Animation resource ids, where -1 means unset; any negative value turns the matching
     * transition call into a no-op.
     */
    public static int startEnterAnimation = -1;
    public static int startExitAnimation = -1;
    public static int finishEnterAnimation = -1;
    public static int finishExitAnimation = -1;
    public static int leftEnterAnimation = -1;
    public static int leftExitAnimation = -1;
    public static int forwardEnterAnimation = -1;
    public static int forwardExitAnimation = -1;
    public static int upEnterAnimation = -1;
    public static int upExitAnimation = -1;
    public static int downEnterAnimation = -1;

    public static boolean openMarket(final Activity activity) {
        boolean b = false;
        try {
            final String string = "market://details?id=" + ContextHolder.appContext.getPackageName();
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(string)));
            final String message = "AppVersionTool: go to " + string;
            Logger.logMarker();
            b = true;
        }
        catch (Exception ex) {
            Logger.logException(ex);
        }
        return b;
    }

    /**
     * Integer.MIN_VALUE tells startActivityWithFlags to leave the intent flags untouched.
     */
    public static void startActivity(final Activity activity, final Class clazz) {
        startActivityWithFlags(activity, clazz, false, null, Integer.MIN_VALUE);
    }

    public static void startActivityForResult(final Activity activity, final Class clazz, final Bundle extras, final int requestCode) {
        final Intent intent = new Intent(activity, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // The transition is applied after starting, because the pending-transition override
        // affects the switch that was just requested.
        activity.startActivityForResult(intent, requestCode);
        applyDefaultTransition(activity);
    }

    private static void applyDefaultTransition(final Activity activity) {
        overrideTransition(activity, ActivityNavigator.finishEnterAnimation, ActivityNavigator.finishExitAnimation);
    }

    /**
     * When the activity is embedded in a parent, the override goes to the parent, which owns the
     * window transition. Example: ids 5 and -1 are skipped with only a marker call, while ids 5
     * and 6 are applied.
     */
    private static void overrideTransition(final Activity activity, final int n, final int n2) {
        if (activity == null) {
            Logger.logError("overrideAnimation: is null");
        } else if (n < 0 || n2 < 0) {
            Logger.logMarker();
        } else {
            final Activity parent = activity.getParent();
            if (parent != null) {
                parent.overridePendingTransition(n, n2);
            } else {
                activity.overridePendingTransition(n, n2);
            }
        }
    }

    public static void startActivityAndMaybeFinish(final Activity activity, final Class clazz, final boolean b) {
        startActivityWithFlags(activity, clazz, b, null, Integer.MIN_VALUE);
    }

    public static void startActivityWithBundle(final Activity activity, final Class clazz, final boolean b, final Bundle bundle) {
        startActivityWithFlags(activity, clazz, b, bundle, Integer.MIN_VALUE);
    }

    /**
     * Does nothing if activity or clazz is null. With b true the caller is finished right after
     * the start, so it leaves the back stack. Any flags value other than Integer.MIN_VALUE
     * replaces the intent's flags wholesale through setFlags rather than adding to them.
     */
    public static void startActivityWithFlags(final Activity activity, final Class clazz, final boolean b, final Bundle extras, final int flags) {
        if (activity != null && clazz != null) {
            final Intent intent = new Intent(activity, clazz);
            if (extras != null) {
                intent.putExtras(extras);
            }
            if (flags != Integer.MIN_VALUE) {
                intent.setFlags(flags);
            }
            activity.startActivity(intent);
            if (b) {
                activity.finish();
            }
            applyDefaultTransition(activity);
        }
    }

    /**
     * Returns false instead of throwing when the URI cannot be opened, for example when no
     * installed app handles it.
     */
    public static boolean openUrl(final Activity activity, final String s) {
        boolean b = false;
        try {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(s)));
            b = true;
        } catch (Exception ex) {
            Logger.logDelayMarker();
        }
        return b;
    }

    /**
     * The override follows finish, in keeping with the platform rule that it is called right after
     * startActivity or finish.
     */
    public static void finishWithTransition(final Activity activity) {
        activity.finish();
        applyBackTransition(activity);
    }

    public static void applyBackTransition(final Activity activity) {
        overrideTransition(activity, ActivityNavigator.startEnterAnimation, ActivityNavigator.startExitAnimation);
    }

    public static void applyForwardTransition(final Activity activity) {
        overrideTransition(activity, ActivityNavigator.forwardEnterAnimation, ActivityNavigator.forwardExitAnimation);
    }

    public static void applyUpTransition(final Activity activity) {
        overrideTransition(activity, ActivityNavigator.upEnterAnimation, ActivityNavigator.downEnterAnimation);
    }

    public static void applyDownTransition(final Activity activity) {
        overrideTransition(activity, ActivityNavigator.downEnterAnimation, ActivityNavigator.upExitAnimation);
    }
}
