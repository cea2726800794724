/*
 * Counts usage events per local calendar day in a private preferences file, stored as one JSON
 * string whose keys are yyyy-MM-dd dates and whose values map event names to counts. Each log
 * method passes its own counter name to recordUsage, which reads, increments and writes the whole
 * string back; getUsageLog returns the raw string. Every entry point first needs ensureContext to
 * obtain the application context from ContextHolder.
 */
package com.welvazo.catchyou;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.welvazo.sdk.ContextHolder;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UsageAnalyzer: analyze application usage
 */
public final class UsageAnalyzer {

	/**
	 * Logging application usage.
	 */
	public static void logLaunch() {
		if (ensureContext()) {
			recordUsage("launch_count");
		}
	}
	
	private static void recordUsage(String key) {
		// Formatted in the device's default time zone, so counts move to a new key at local
		// midnight.
		final String time = String.format("%tF", Calendar.getInstance().getTime()); // yyyy-MM-dd
		final SharedPreferences preferences = context.getSharedPreferences("UsageAnalyzer", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = preferences.edit();
		final String json = preferences.getString("UsageAnalyzer", null);
		try {
			final JSONObject stats;
			JSONObject statsToday;
			if (json == null) {
				stats = new JSONObject();
				statsToday = new JSONObject();
			} else {
				stats = new JSONObject(json);
				statsToday = stats.optJSONObject(time);
				if (statsToday == null) {
					// new day
					statsToday = new JSONObject();
				}
			}
			
			// update stats
			final int count = statsToday.optInt(key, 0);
			// Example: a key absent today reads 0 and is stored as 1; a stored 3 becomes 4.
			statsToday.put(key, count + 1);
			// The whole object, every earlier day included, is written back; nothing prunes old
			// days, so the string grows by one entry per day with events.
			stats.put(time, statsToday);
			editor.putString("UsageAnalyzer", stats.toString());
		} catch (JSONException e) {
			Log.e("UsageAnalyzer", e.getMessage(), e);
			return;
		}
		editor.commit();
		
	}

	/**
	 * Logging view other people's location.
	 */
	public static void logViewLocation() {
		if (ensureContext()) {
			recordUsage("view_location_count");
		}
	}

	public static void logRecommendView() {
		if (ensureContext()) {
			recordUsage("location_recommend_count");
		}
	}
	
	/**
	 * Logging send message to other people.
	 */
	public static void logSendMessage() {
		if (ensureContext()) {
			recordUsage("send_message_count");
		}
	}
	
	/**
	 * Just a no-op
	 */
	public static void noop() {}

	/**
	 * Get usage log.
	 */
	public static String getUsageLog() {
		if (!ensureContext()) {
			return null;
		}

		final SharedPreferences preferences = context.getSharedPreferences("UsageAnalyzer",
				Context.MODE_PRIVATE);
		// Returns an empty string when nothing has been recorded, and null only when no context is
		// available.
		final String usage = preferences.getString("UsageAnalyzer", "");
		Log.i("UsageAnalyzer", "printLog: " + usage);
		return usage;
	}

	private static Context context = null;

	/**
	 * Caches ContextHolder.appContext on first success. Until that is set, every call logs an error
	 * and returns false.
	 */
	private static boolean ensureContext() {
		if (context == null) {
			context = ContextHolder.appContext;
			if (context == null) {
				Log.e("UsageAnalyzer", "launchApplication: not inited, Call init(context) in you Application's onCreate()");
				return false;
			}
		}
		return true;
	}

}
