/*
 * Picks server addresses and a few app-wide constants. The address getters check, in order, the
 * catchyou.server system property (a local host), ConfigHolder.loggingEnabled (an internal network
 * address), ConfigHolder.debugMode (an office host) and otherwise the production host;
 * getVersionUrl skips the two mode checks. getConnectionConfig pairs the long-link and short-link
 * addresses into an ImAddressProvider. The remaining methods return share text and image name,
 * cache duration, request timeout and a hint describing network access.
 */
package com.welvazo.catchyou;

import com.welvazo.catchyou.connect.ImAddressProvider;
import com.welvazo.sdk.ConfigHolder;
import com.welvazo.sdk.socket.address.AddressResolver;
import com.welvazo.sdk.push.ServerAddress;
import com.welvazo.sdk.util.TimeUtils;

/**
 * All server related configurations.
 */
public final class ServerConfig {
	
	public static boolean enabled = false;
	
	/**
	 * A null register id is formatted as the text "null".
	 */
	public static final String getShareText() {
		return String.format(
    		"想知道我在哪儿？来捉友吧！猛击: http://www.app.example 我的id是%s",
    			AccountManager.getRegisterId());
	}
	
	/**
	 * debugMode is checked before loggingEnabled here, the reverse of the address getters, so with
	 * both set the hint follows debugMode while the addresses follow loggingEnabled.
	 */
	public static String getNetworkAccessHint(boolean debugMode, boolean loggingEnabled) {
		String hint = null;
		if (debugMode) {
			hint = "只准内网访问，服务器在公司内网";
		} else {
			if (loggingEnabled) {
				hint = "允许外网访问，服务器在公司内网";
			} else {
				hint = "允许外网访问，服务器在外网租用";
			}
		}
		return hint;
	}
	
	/**
	 * @return file name of the share image, chosen by the hour of day
	 */
	public static final String getShareImageName() {
		String imageName;
		final int hour = TimeUtils.getHourOfDay();
		// Example: hours 6 through 17 pick the day image; 18, 23 and 5 pick the night one.
		if (hour >= 6 && hour < 18) {
			imageName = "weibo_share_day.jpg";
		} else {
			imageName = "weibo_share_night.jpg";
		}
		return imageName;
	}
	
	public static final int getCacheDuration() {
		// 86,400,000 ms, one day, well inside int range.
		return 24 * 60 * 60 * 1000;
	}
	
	public static final int getTimeout() {
		// Both branches give 300,000 ms (five minutes), so debugMode has no effect on the timeout.
		int timeout = 0;
		if (ConfigHolder.debugMode) {
			timeout = 300 * 1000;
		} else {
			timeout = 300 * 1000;
		}
		return timeout;
	}

	/**
	 * The local server setting: -Dcatchyou.server=HOST points the API, file, version and IM addresses at
	 * HOST (ports catchyou.server.http, .dispatch, .im; defaults 8080, 7000, 8000). Unset, the addresses below stay.
	 */
	public static String getLocalServer() {
		return System.getProperty("catchyou.server");
	}

	/**
	 * Integer.getInteger reads the system property catchyou.server.<name> and falls back to
	 * defaultPort when it is missing or not a number; for example getLocalPort("im", 8000) with no
	 * such property gives 8000.
	 */
	private static int getLocalPort(String name, int defaultPort) {
		return Integer.getInteger("catchyou.server." + name, defaultPort);
	}

	/**
	 * Callers here build this only after checking that getLocalServer is non-null; without that
	 * check the host part would read "null".
	 */
	public static String getLocalHttpUrl() {
		return "http://" + getLocalServer() + ":" + getLocalPort("http", 8080);
	}

	public static String getVersionUrl() {
		if (getLocalServer() != null) {
			return getLocalHttpUrl() + "/version/android_version_a.php";
		}
		return "https://app.example/version/android_version_a.php";
	}

	public static String getApiUrl() {
		String result;
		if (getLocalServer() != null) {
			return getLocalHttpUrl() + "/index.php";
		}
    	if (ConfigHolder.loggingEnabled) {
			result = "http://10.0.1.66/index.php";
		} else if (ConfigHolder.debugMode) {
			result = "https://office.app.example/index.php";
		} else {
			result = "https://api.app.example/index.php";
		}
    	
    	return result;
	}
	
	public static String getFileUrl() {
		String result;
		if (getLocalServer() != null) {
			return getLocalHttpUrl();
		}
    	if (ConfigHolder.loggingEnabled) {
			result = "http://10.0.1.66";
		} else if (ConfigHolder.debugMode) {
			result = "http://files.office.app.example";
		} else {
			result = "http://files.app.example";
		}
    	
    	return result;
	}
	
	/**
	 * All three branches build the same provider; the mode choice is made inside the two address
	 * getters.
	 */
	public static AddressResolver getConnectionConfig() {
		AddressResolver result;
		if (ConfigHolder.loggingEnabled) {
			result = new ImAddressProvider(getLongLinkServer(), getShortLinkServer());
		} else if (ConfigHolder.debugMode) {
			result = new ImAddressProvider(getLongLinkServer(), getShortLinkServer());
		} else {
			result = new ImAddressProvider(getLongLinkServer(), getShortLinkServer());
		}
    	
    	return result;
	}
	
	/**
	 * Long-link (dispatch) address: local port from catchyou.server.dispatch with default 7000,
	 * and port 7000 in every other mode.
	 */
	public static ServerAddress getLongLinkServer() {
		ServerAddress result;
		if (getLocalServer() != null) {
			return new ServerAddress(getLocalServer(), getLocalPort("dispatch", 7000));
		}
		if (ConfigHolder.loggingEnabled) {
			result = new ServerAddress("10.0.1.97", 7000);
		} else if (ConfigHolder.debugMode) {
			result = new ServerAddress("office.app.example", 7000);
		} else {
			result = new ServerAddress("dis.im.app.example", 7000);
		}
		return result;
	}
	
	/**
	 * Short-link address: local port from catchyou.server.im with default 8000, and port 8000 in
	 * every other mode; only getConnectionConfig uses it.
	 */
	private static ServerAddress getShortLinkServer() {
		ServerAddress result;
		if (getLocalServer() != null) {
			return new ServerAddress(getLocalServer(), getLocalPort("im", 8000));
		}
		if (ConfigHolder.loggingEnabled) {
			result = new ServerAddress("10.0.1.97", 8000);
		} else if (ConfigHolder.debugMode) {
			result = new ServerAddress("office.app.example", 8000);
		} else {
			result = new ServerAddress("c0.im.app.example", 8000);
		}
		return result;
	}
}
