package com.welvazo.catchyou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.welvazo.catchyou.activity.account.LoginActivity;
import com.welvazo.catchyou.view.SettingEditItemView;

import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.file.FileUtility;
import com.welvazo.sdk.core.SdkException;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import server.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the screen job tests share: waiting on the main looper, the phone as the app sends it, other users' calls to the server, the device's location. */
public final class JobTestSupport {

	private JobTestSupport() {
	}

	/** The phone number as the app sends it: national number shifted left 16 bits plus zip 86. */
	public static long phone(String national) {
		return (Long.parseLong(national) << 16) + 86;
	}

	/** Runs the main looper's clock on by the given time. */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	public static void waitFor(BooleanSupplier condition) {
		waitFor("the condition", condition);
	}

	/** Runs the main looper until the condition holds (at most 30 s, as network replies come later), then what is due on it. */
	public static void waitFor(String what, BooleanSupplier condition) {
		waitFor(what, condition, () -> "");
	}

	public static void waitFor(String what, BooleanSupplier condition, Supplier<String> detail) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			if (condition.getAsBoolean()) {
				// what the reply's thread posted to the main thread once the condition held
				idle(0);
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + " " + detail.get());
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** A call to the server as another user, outside the app (what that user's own phone does). */
	public static JSONObject api(LocalServer server, String[] session, String path, String... params) throws Exception {
		StringBuilder q = new StringBuilder("my_uid=").append(session == null ? "" : session[0])
				.append("&token=").append(session == null ? "" : session[1]);
		for (int i = 0; i < params.length; i += 2) {
			q.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getHttpPort() + "/index.php/" + path + "?" + q).openConnection();
		try (InputStream in = c.getInputStream()) {
			JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			assertEquals(path + ": " + reply, 0, reply.getInt("errcode"));
			return reply;
		}
	}

	/** Logs a user in outside the app; returns {user_id, token}. */
	public static String[] session(LocalServer server, String national, String password) throws Exception {
		JSONObject data = api(server, null, "account/login", "phone", String.valueOf(phone(national)), "password", FileUtility.md5(password)).getJSONObject("data");
		return new String[] { data.getString("user_id"), data.getString("token") };
	}

	/** Makes two users friends on the server: a asks, b accepts. */
	public static void makeFriends(LocalServer server, String a, String b, String password) throws Exception {
		String[] sa = session(server, a, password), sb = session(server, b, password);
		String requestId = api(server, sa, "relation/request", "user_id", sb[0], "match_by", "0").getJSONObject("data").getString("request_id");
		api(server, sb, "relation/response", "user_id", sa[0], "request_id", requestId, "action", "1");
	}

	/** The button that NaviBar put into the given slot of a screen's navigation bar. */
	public static View naviButton(Activity activity, int slot) {
		return ((ViewGroup) activity.findViewById(slot)).getChildAt(0);
	}

	/** Logs in through the app's login screen: phone, password, the navigation bar's sure button. */
	public static void loginInApp(String national, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((SettingEditItemView) login.findViewById(R.id.settingEditItemViewAccount)).setValue(national);
		((SettingEditItemView) login.findViewById(R.id.settingEditItemViewPwd)).setValue(password);
		naviButton(login, R.id.relativeLayoutNaviBarRight).performClick();
		waitFor("login", () -> AccountManager.getUserId() != null && AccountManager.isRegistered());
	}

	/** Opens the screen of the given class that was started last, as Android would (earlier starts, e.g. the main screen after login, are passed over). */
	public static <T extends Activity> T next(Class<T> cls) {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (cls.getName().equals(intent.getComponent().getClassName())) {
				return Robolectric.buildActivity(cls, intent).setup().get();
			}
		}
		throw new AssertionError(cls.getSimpleName() + " was not started");
	}

	/** The device's network location, as Robolectric's LocationManager gives it to the app. */
	public static void setDeviceLocation(double latitude, double longitude) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		here.setAccuracy(30);
		here.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
	}

	/** The reply of one of the app's own API calls: what reached its callback. */
	public static final class Result extends ApiCallback {
		public volatile Object value;

		@Override
		public void onSuccess(ResultCallback output) {
			value = output;
		}

		@Override
		public void onApiError(SdkException api) {
			value = api;
		}

		@Override
		public void onFailure(Throwable t) {
			value = t;
		}

		public Object await() {
			waitFor("the API reply", () -> value != null);
			return value;
		}
	}
}
