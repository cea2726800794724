package com.welvazo.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.welvazo.sdk.callback.Filter;
import com.welvazo.sdk.util.prefs.SharedPreferencesStore;

import java.util.HashMap;
import java.util.Map;

public class AppVersionTool {

	private static SharedPreferencesStore prefs = new SharedPreferencesStore(
			"version");

	/**
	 * Parse version code from a string. The format of version: x.x or x.x.x
	 * 
	 * @param versionStr
	 * @return -1 if input is null or parsing is failed.
	 */
	public static final int parseVersionCode(String versionStr) {
		if (versionStr == null) {
			return -1;
		}

		// Packs major, minor and patch into one int, with 8 bits each for minor and patch: "1.2.3"
		// gives 65536+512+3 = 66051, and "2.5" gives 132352. Parts beyond the third are ignored,
		// and a minor or patch above 255 overlaps the next field.
		String[] parts = versionStr.split("\\.");
		int nCount = parts.length;
		// A single number such as "3", or an empty string, yields -1, as does any non-numeric part
		// below.
		if (nCount < 2) {
			Log.e("AppVersionTool",
					"Fail to get version code: no enough number:" + versionStr);
			return -1;// no enough number
		}
		try {
			int nHPart = Integer.valueOf(parts[0]);
			int nMPart = Integer.valueOf(parts[1]);
			int nLPart = 0;
			if (nCount > 2) {
				nLPart = Integer.valueOf(parts[2]);
			}
			return (nHPart << 16) + (nMPart << 8) + nLPart;
		} catch (Exception e) {
			Log.e("AppVersionTool",
					"Fail to get version code: exception:" + e + ":"
							+ e.getMessage());
			return -1;
		}
	}

	/**
	 * @param version
	 * @return
	 */
	public static final String formatVersion(int version) {
		// Reverses parseVersionCode for codes it produced: 66051 gives "1.2.3".
		final int HighPart = version >> 16;
		final int MiddlePart = (version - (HighPart << 16)) >> 8;
		final int LowPart = version % 256;
		String versionName = String.format("%d.%d.%d", HighPart, MiddlePart,
				LowPart);

		return versionName;
	}

	/**
	 * Get current application's version name.
	 * 
	 * @param context
	 * @return
	 */
	public static final String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);

			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * <li>If no record exists -> save current time to record -> check
	 * <li>If current time is later than last call time by 24 hours -> save
	 * current time to record -> check
	 * 
	 * @return
	 */
	public static boolean isDailyCheckDue() {
		// The first call ever is due, and after that at most one call per 24 hours (86400000 ms).
		// A due result stores the current time, so only one caller per window gets true.
		long last_call_time = prefs.getLong2("last_call_time", -1);
		if (last_call_time < 0) {
			saveLastCallTime(System.currentTimeMillis());
			return true;
		}
		// If the clock is set back, the difference is negative and nothing is due until a day past
		// the stored time.
		if (System.currentTimeMillis() - last_call_time > 86400000) {
			saveLastCallTime(System.currentTimeMillis());
			return true;
		}
		return false;
	}

	/**
	 * Save the given version information to our permanent storage.
	 * 
	 * @param latest
	 * @param oldest
	 * @param url
	 *            latest url.
	 * @param expire
	 *            time of oldest version
	 * @return whether the information was saved.
	 */
	public static boolean saveVersionInfo(int latest, int oldest, String url,
			long expire) {
		Logger.logError("AppVersionTool: new version: (" + latest + ","
				+ oldest + ")");
		Map<String, Object> data = new HashMap<String, Object>(4);
		data.put("latest_version", latest);
		data.put("oldest_version", oldest);
		// The url is stored trimmed, and null stays null.
		data.put("latest_url", url == null ? null : url.trim());
		data.put("oldest_expire_timestamp", expire);
		return prefs.putAll((HashMap) data);
	}

	/**
	 * Check for certain version, if an update is needed and show version update
	 * prompt.
	 * 
	 * @param version
	 *            current version.
	 * @param force
	 *            whether force to show the prompt or not.
	 * @param callback
	 *            that is called to show the prompt.
	 * @return
	 */
	public static boolean checkUpdate(int version, boolean force,
			Filter callback) {
		// Nothing is prompted if no latest version is saved (-1) or the current version is at or
		// above it.
		int latest = getLatestVersion();
		if (latest < 0) {
			Logger.logMarker();
			return false;
		}
		if (version >= latest) {
			Logger.logMarker();
			return false;
		}

		final long now = System.currentTimeMillis();

		// Decide whether we need to show the notification.
		boolean forceupdate = false;
		boolean notify = false;
		int oldest = prefs.getInt2("oldest_version", -1);
		// Below the oldest supported version the prompt is forced and shown even if ignored. With
		// no oldest saved (-1), this branch is skipped for valid codes.
		if (version < oldest) {
			forceupdate = true;
			notify = true;
		} else if (version >= oldest && version < latest) {
			forceupdate = false;
			if (force) {
				notify = true;
			} else {
				int ignore = prefs.getInt2("ignore_version", -1);
				long time = prefs.getLong2("ignore_time", -1L);
				// Shown unless this latest version, or a later one, was ignored within the last 48
				// hours (172800000 ms); ignoring an older version does not suppress a newer
				// latest.
				if (ignore < latest || now - time >= 172800000.0F) {
					notify = true;
				}
			}
		}

		if (notify) {
			if (null != callback) {
				// The callback receives whether the update is forced; true is returned even when
				// there is no callback.
				callback.accept(forceupdate);
			}
			return true;
		}

		return false;
	}

	private static boolean saveLastCallTime(long millis) {
		return prefs.putLong("last_call_time", millis);
	}

	/**
	 * Get current last saved latest version.
	 * 
	 * @return -1 if no version no saved yet. Or current latest version.
	 */
	public static int getLatestVersion() {
		return prefs.getInt2("latest_version", -1);
	}

	/**
	 * @param context
	 * @return
	 */
	public static final int getVersionCode(Context context) {
		// Returns -1 when the version name is missing or not in x.x form.
		return parseVersionCode(getVersionName(context));
	}

	/**
	 * @param version
	 */
	public static void setNotificationVersion(int version) {
		prefs.putInt("notification_version", version);
	}

	/**
	 * Get the saved latest url.
	 * 
	 * @return null if no url is saved.
	 */
	public static String getLatestUrl() {
		// An empty saved url is treated the same as none.
		String url = prefs.getString2("latest_url");
		if (url == null || url.length() == 0) {
			return null;
		}
		return url;
	}

	/**
	 * Get current latest version name.
	 * 
	 * @return
	 */
	public static String getLatestVersionName() {
		return formatVersion(getLatestVersion());
	}

	/**
	 * This function records the latest version as ignored, with current system
	 * time used as ignoring start point.
	 */
	public static void ignoreCurrentVersion() {
		Map<String, Object> data = new HashMap<String, Object>(2);
		// Records the currently saved latest version, so a newer latest later makes checkUpdate
		// prompt again.
		data.put("ignore_version", getLatestVersion());
		data.put("ignore_time", System.currentTimeMillis());
		prefs.putAll((HashMap) data);
	}

	/**
	 * @return
	 */
	public static int getNotificationVersion() {
		// Integer.MIN_VALUE means never set, which keeps it distinct from -1.
		int version = prefs.getInt2("notification_version", Integer.MIN_VALUE);
		return version;
	}

}
