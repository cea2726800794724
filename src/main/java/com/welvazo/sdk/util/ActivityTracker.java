package com.welvazo.sdk.util;

import android.app.Activity;

/**
 * Tracks current {@link Activity} lifecycle status. Must be used in activity's
 * lifecycle callbacks.
 */
public final class ActivityTracker {

	private static final long _Background_tolerant = 1000 * 5;

	private static Activity current = null;// NOSONAR,  Keep track of the activities.

	private static Long resumeTime = null;

	private static Long pauseTime = null;

	public static void onActivityResumed(Activity activity) {
		current = activity;
		resumeTime = System.currentTimeMillis();
	}

	public static boolean hasCurrentActivity() {
		return current != null;
	}

	public static void onActivityPaused(Activity activity) {
		// Only the tracked activity clears it, so a late pause from an activity already replaced
		// by another's resume is ignored.
		if (current == activity) {
			current = null;
			pauseTime = System.currentTimeMillis();
		}
	}

	private static final long _Will_pause_time = 2000;

	public static boolean wasRecentlyActive() {
		if (hasCurrentActivity()) {
			return true;
		}
		if (resumeTime == null) {
			return false;
		}
		// After a pause, still reported active for 2000 ms counted from the last resume, not from
		// the pause.
		return System.currentTimeMillis() - resumeTime < _Will_pause_time;
	}

	/**
	 * Expired once more than 5000 ms have passed since the last pause; never resumed counts as
	 * expired, never paused does not.
	 */
	public static boolean isBackgroundExpired() {
		if (resumeTime == null) {
			return true;
		}
		if (pauseTime == null) {
			return false;
		}

		return System.currentTimeMillis() - pauseTime > _Background_tolerant;
	}

	/**
	 * Check if given activity is current.
	 * 
	 * @param activity
	 * @return
	 */
	public static boolean isCurrentActivity(Activity activity) {
		return current == activity;
	}

}
