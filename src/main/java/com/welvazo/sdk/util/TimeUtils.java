/*
 * Builds short relative-time labels and default-time-zone date strings whose patterns come from
 * app string resources, and keeps a millisecond offset between the server and local clocks. Each
 * pattern is read from resources on first use and kept in a static field, so
 * ContextHolder.appContext must be set before any label is made. setServerTimeOffset fixes the
 * offset that getServerSeconds, serverToLocal and localToServer then apply.
 */
package com.welvazo.sdk.util;

import android.text.format.DateFormat;

import com.welvazo.catchyou.R;
import com.welvazo.sdk.ContextHolder;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {
	
	/**
	 * The format patterns below are loaded lazily from string resources and then reused for the
	 * life of the process.
	 */
	private static String dateFormat = null;
	private static String secondFormat = null;
	private static String minuteFormat = null;
	private static String hourFormat = null;
	private static String dayFormat = null;
	
	/**
	 * Milliseconds by which the server clock is ahead of the local one. It is 0 until
	 * setServerTimeOffset runs, so until then the conversions return their input unchanged.
	 */
	private static long serverTimeOffset = 0;

	/**
	 * 格式化分
	 */
	private static String formatMinutes(long delta) {
		if (minuteFormat == null) {
			minuteFormat = ContextHolder.appContext
					.getString(R.string.time_tool_in_short_minute);
		}
		// Whole minutes, truncated. A negative span (a time in the future) is clamped to 0; e.g.
		// 125000 ms gives 2.
		long min = delta / 60000L;
		min = (min < 0) ? 0 : min;
		return String.format(minuteFormat, min);
	}

	/**
	 * Formats an epoch-millisecond time with an Android DateFormat pattern in the default time
	 * zone and locale.
	 */
	public static String format(long currentTime, final String pattern) {
		return (String) DateFormat.format(pattern, getCalendar(currentTime));
	}

	/**
	 * 格式化小时
	 */
	private static String formatHours(long delta) {
		if (hourFormat == null) {
			hourFormat = ContextHolder.appContext
					.getString(R.string.time_tool_in_short_hour);
		}
		// Truncated hours with no clamp, because callers only reach this with spans of at least
		// one minute; e.g. 7300000 ms gives 2.
		long hour = delta / 3600000L;
		return String.format(hourFormat, hour);
	}

	public static int getHourOfDay() {
		Calendar calendar = getCalendar(System.currentTimeMillis());
		// -1 signals that the calendar could not be built.
		return (null != calendar) ? calendar.get(Calendar.HOUR_OF_DAY) : -1;
	}


	/**
	 * 取得当前本地时间
	 */
	private static Calendar getCalendar(long currentTime) {
		// Returns null instead of throwing when the calendar cannot be created, so callers must
		// check for it.
		Calendar calendar = null;
		try {
			calendar = Calendar.getInstance(TimeZone.getDefault(),
					Locale.getDefault());
			calendar.setTimeInMillis(currentTime);
		} catch (Exception e) {
			System.out.println("获取GMT8时间 getGMT8Time() error !");
			calendar = null;
		}
		return calendar;
	}
	
	public static long getCurrentSeconds() {
		return System.currentTimeMillis() / 1000;
	}

	public static long getServerSeconds() {
		return (System.currentTimeMillis() + serverTimeOffset) / 1000;
	}
	
	public static String getTimeAgo(long time) {
		String delta = null;
		// Positive when time lies in the past; time is epoch milliseconds on the local clock.
		long timeSpan = System.currentTimeMillis() - time;
		// Spans from two minutes ahead to one minute back count as seconds; e.g. 45500 ms gives 45
		// and -30000 gives 0. A time more than two minutes in the future falls to the minute
		// branch, which clamps it to 0.
		if (timeSpan >= -120000L && timeSpan < 60000L) {
			if (secondFormat == null) {
				secondFormat = ContextHolder.appContext
						.getString(R.string.time_tool_in_short_second);
			}
			long second = timeSpan / 1000;
			second = (second >= 0) ? second : 0;
			delta = String.format(secondFormat, second);
		} else if (timeSpan < 3600000L)
			delta = formatMinutes(timeSpan);
		else if (timeSpan < 86400000L) {
			delta = formatHours(timeSpan);
		} else {
			if (dayFormat == null) {
				dayFormat = ContextHolder.appContext
						.getString(R.string.time_tool_in_short_day);
			}
			// e.g. 3 days 5 hours (277200000 ms) gives 3.
			long day = timeSpan / 86400000L;
			delta = String.format(dayFormat, day);
		}
		return delta;
	}


	/**
	 * 格式化时间
	 */
	public static String formatRelativeTime(long dataTime) {
		// 返回的dateString
		String dateString = null;
		// 当前时间戳
		long now = new Date().getTime();
		// 时间间隔
		long timeSpan = now - dataTime;

		// Anything under an hour, including future times, is shown in minutes. A span of a day or
		// more shows the absolute date instead of a count.
		if (timeSpan < 3600000L) {
			dateString = formatMinutes(timeSpan);
		} else if (timeSpan < 86400000L) {
			dateString = formatHours(timeSpan);
		} else {
			if (dateFormat == null) {
				dateFormat = ContextHolder.appContext
						.getString(R.string.time_tool_format_time);
			}
			Calendar dateTime = getCalendar(dataTime);
			dateString = (String) DateFormat.format(dateFormat, dateTime);
		}

		return dateString;
	}

	public static void setServerTimeOffset(long serverTime) {
		// e.g. a server time of 1000000 with a local clock of 999000 stores 1000, so
		// localToServer(5000) is 6000 and serverToLocal(6000) is 5000.
		serverTimeOffset = serverTime - System.currentTimeMillis();
	}

	public static long serverToLocal(long time) {
		return time - serverTimeOffset;
	}

	public static long localToServer(long time) {
		return serverTimeOffset + time;
	}
	
}
