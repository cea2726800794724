package com.welvazo.catchyou.util;

import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.sdk.util.TimeUtils;

public final class ServerTime extends TimeUtils {

	private static long lastSyncTime = 0;

	/**
	 * Same as {@link #formatHours(long)}, for a time given in seconds.
	 */
	public static String formatMinutes(long diffTime) {
		// The time is given in seconds and scaled to milliseconds. Long.MIN_VALUE marks an unknown
		// time and yields null.
		return diffTime == Long.MIN_VALUE ? null : formatHours(diffTime * 1000);
	}

	public static String formatHours(long diffTime) {
		return diffTime == Long.MIN_VALUE ? null : formatRelativeTime(diffTime);
	}

	public static void syncServerTime() {
		// The sync stamp is set before the request is sent. A failed request still waits six hours
		// before syncIfStale retries.
		lastSyncTime = System.currentTimeMillis();
		ErrorMessenger.getServerTime(new ServerTimeCallback());
	}

	/**
	 * Formats a server time given in seconds, or returns null if it can't be
	 * converted.
	 */
	public static String getCalendar(long diffTime) {
		String timestamp = null;
		if (diffTime != Long.MIN_VALUE) {
			long localTime = (diffTime * 1000);
			// serverToLocal may also return Long.MIN_VALUE, which leaves the result null.
			if ((localTime = serverToLocal(localTime)) != Long.MIN_VALUE) {
				timestamp = getTimeAgo(localTime);
			}
		}
		return timestamp;
	}

	public static void syncIfStale() {
		// resync at most every six hours
		if (Math.abs(System.currentTimeMillis() - lastSyncTime) >= 21600000L)
			syncServerTime();
	}
}
