/*
 * One test walks every activity that the package manager lists for the app. Each one is built with
 * Robolectric, run through setup, drawn onto a bitmap, then paused, stopped and destroyed. Before
 * the walk it prepares what the screens read: a local server, a signed-in user with one friend and
 * one synced tag, a network location, an empty address book and a picture file. Exceptions thrown
 * in the loop, or on other threads through the default uncaught handler, are collected per screen.
 * At the end the test fails and reports every failing screen with its traces.
 */
package com.welvazo.catchyou;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.catchyou.api.RequestHelper;
import com.welvazo.catchyou.api.protocol.account.LoginResponse;
import com.welvazo.catchyou.api.protocol.account.RegisterRequest;
import com.welvazo.catchyou.api.protocol.base.EmptyResponse;
import com.welvazo.catchyou.api.tag.TagEntryRequest;
import com.welvazo.catchyou.contacts.TagRepository;
import com.welvazo.catchyou.model.GeoPoint;
import com.welvazo.catchyou.model.Tag;
import com.welvazo.sdk.file.FileUtility;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import server.LocalServer;

/**
 * Every activity of the manifest is created and shown, signed in, with the extras its launcher in the code gives
 * (Navigator and the screens' own intents), and closed again: no screen may fail for want of a resource, a view
 * or an extra.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON) // App.onCreate must see the local server's address
public class ScreensTest {

	LocalServer server;

	@After
	public void stop() {
		AccountManager.initModules();
		AppTool.shutdown();
		server.stop();
	}

	/**
	 * Each round advances the main looper's clock by 100 ms, then sleeps 20 ms of real time so
	 * background threads can post their replies; 15 rounds cover 1.5 s of looper time.
	 */
	static void idle(int rounds) throws InterruptedException {
		for (int i = 0; i < rounds; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	/** As the app signs in: account/login, then the user's database and the post-login sync. */
	String logIn(long phone, String nick) throws Exception {
		// The server gets the plain password, and the login sends its MD5, as the app does.
		server.addUser(phone, "secret", nick);
		RegisterRequest request = new RegisterRequest();
		request.phone = phone;
		request.password = FileUtility.md5("secret");
		JobTestSupport.Result login = new JobTestSupport.Result();
		ApiClient.login(request, login);
		LoginResponse data = (LoginResponse) login.await();
		assertTrue(AccountManager.createUser(data.userId, data.token, data.id, data.isRegistered, Integer.MIN_VALUE));
		JobTestSupport.Result profile = new JobTestSupport.Result();
		ApiClient.getMyProfile(profile);
		// Waits for the profile reply only; what it holds is not checked.
		profile.await();
		return data.userId;
	}

	/** The device's address book, with nobody in it. */
	public static class AddressBook extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			// Any query, whatever its uri, returns an empty cursor with these columns, so the
			// contacts screens find nobody in the address book.
			return new MatrixCursor(new String[] { "_id", "display_name", "has_phone_number", "data1" });
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String where, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	static String trace(Throwable t) {
		StringWriter trace = new StringWriter();
		t.printStackTrace(new PrintWriter(trace));
		// Keeps at most the first 3000 characters of each trace; shorter traces stay whole.
		return trace.toString().substring(0, Math.min(trace.getBuffer().length(), 3000));
	}

	/** A call to the server from another user's phone, outside the app. */
	JSONObject api(String path, String query) throws Exception {
		URL url = new URL("http://127.0.0.1:" + server.getHttpPort() + "/index.php/" + path + "?" + query);
		try (InputStream in = url.openStream()) {
			// Unlike JobTestSupport.api, errcode is not checked here: only data is returned, and
			// getJSONObject throws if the reply has none.
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
		}
	}

	/**
	 * pairs alternate key and value; extras("tabid", 0) puts int 0 under tabid, and a value of any
	 * other unlisted type fails its cast to String.
	 */
	static Bundle extras(Object... pairs) {
		Bundle b = new Bundle();
		for (int i = 0; i < pairs.length; i += 2) {
			Object v = pairs[i + 1];
			String k = (String) pairs[i];
			if (v instanceof Integer) b.putInt(k, (Integer) v);
			else if (v instanceof Boolean) b.putBoolean(k, (Boolean) v);
			else if (v instanceof Double) b.putDouble(k, (Double) v);
			else if (v instanceof Uri) b.putParcelable(k, (Uri) v);
			else b.putString(k, (String) v);
		}
		return b;
	}

	@Test
	public void everyScreenOfTheManifestStarts() throws Exception {
		// Started inside the test, but still before getApplication() first creates the lazy App
		// that reads the server's address.
		server = LocalServer.startForApp();
		assertTrue(RuntimeEnvironment.getApplication() instanceof App);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(39.9);
		here.setLongitude(116.4);
		here.setAccuracy(30);
		here.setTime(System.currentTimeMillis());
		// Screens that ask for the last network location get 39.9, 116.4, the same point as the
		// tag below.
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		// Registered under the contacts authority, so address book queries from the screens reach
		// AddressBook.
		Robolectric.setupContentProvider(AddressBook.class, "com.android.contacts");
		List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>()); // on the screens' own threads
		// A crash on a screen's worker thread is recorded here instead of only being printed; the
		// loop checks the list after each screen.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));

		// The friend is registered first, and logIn then adds and signs in the app's own user.
		String friend = server.addUser(86 + (13800000002L << 16), "secret", "小红");
		String me = logIn(86 + (13800000001L << 16), "小明");
		// 小红 asks from her phone, 小明 accepts; the friends list then loads her as the app does
		JSONObject her = api("account/login", "phone=" + (86 + (13800000002L << 16)) + "&password=" + FileUtility.md5("secret"));
		// The friend asks from its own session, and the app's user accepts with its own token and
		// action 1.
		String request = api("relation/request", "my_uid=" + friend + "&token=" + her.getString("token") + "&user_id=" + me
				+ "&match_by=0").getString("request_id");
		api("relation/response", "my_uid=" + me + "&token=" + AccountManager.getToken() + "&user_id=" + friend
				+ "&request_id=" + request + "&action=1");
		JobTestSupport.Result friends = new JobTestSupport.Result();
		ApiClient.fetchAllFriends(friends);
		friends.await();
		// The wait covers a friend row written after the fetch's callback has fired.
		JobTestSupport.waitFor("the friend stored", () -> com.welvazo.catchyou.dao.UserDao.getUser(friend) != null);
		Tag home = new Tag();
		home.tagName = "家";
		home.location = new GeoPoint(39.9, 116.4);
		TagEntryRequest create = new TagEntryRequest();
		create.tagData = home;
		JobTestSupport.Result created = new JobTestSupport.Result();
		RequestHelper.request("tag/create", create, created, new EmptyResponse());
		created.await();
		// The tag exists only on the server until this post-login sync copies it into the local
		// table, where its id is read.
		AccountManager.startLogin();
		JobTestSupport.waitFor("the tag sync", () -> TagRepository.queryAllTags().size() == 1);
		String tagId = TagRepository.queryAllTags().get(0).tagId;

		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A 64 by 48 PNG in the cache dir serves as CropImage's input image.
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		String files = com.welvazo.catchyou.ServerConfig.getFileUrl();
		// One Bundle serves both web view screens; its url points at the server's file host.
		Bundle web = extras("url", files + "/terms.html", "titleid", R.string.login_term, "checkredirecturl", false, "zoom", false);

		// the extras each launcher gives (Navigator, the screens' own intents); the rest start without extras
		Map<String, Bundle> given = new HashMap<>();
		// openMainHome's (openMainRecreate's "recreate" calls TabHost.clearAllTabs, which Robolectric's TabHost lacks)
		given.put("MainTabHostActivity", extras("tabid", 0));
		given.put("ProfileActivity", extras("user_id", friend, "name", "小红"));
		given.put("AuthoritySettingActivity", extras("user_id", friend));
		given.put("NearbySettingActivity", extras("user_id", friend));
		given.put("ChatActivity", extras("user_id", friend));
		given.put("FriendLocationActivity", extras("userid", friend));
		given.put("ChangeNameActivity", extras("name", "小明"));
		given.put("ImageDetailActivity", extras("thumbUrl", files + "/t.jpg", "originUrl", files + "/o.jpg"));
		given.put("GuidePageActivity", extras("show_system_about", true));
		given.put("AddSocialFriendsActivity", extras("socialType", 1));
		given.put("TagDetailActivity", extras("tag_id", tagId));
		given.put("TagDescriptionActivity", extras("addTag", false, "tagName", "家", "tagID", tagId));
		given.put("AddTagActivity", extras("mode", 0));
		given.put("EditTagLocationActivity", extras("tag_id", tagId));
		given.put("WebViewActivity", web);
		given.put("WebViewBaseActivity", web);
		given.put("CropImage", extras("aspectX", 1, "aspectY", 1,
				"output", Uri.fromFile(new File(picture.getParentFile(), "out.jpg"))));

		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		ActivityInfo[] listed = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities;
		List<String> failed = new ArrayList<>();
		List<String> notBuilt = new ArrayList<>();
		for (ActivityInfo info : listed) {
			Class<? extends Activity> cls;
			try {
				// A listed name with no class in the build goes into notBuilt and is skipped, not
				// counted as a failure.
				cls = Class.forName(info.name).asSubclass(Activity.class);
			} catch (ClassNotFoundException e) {
				notBuilt.add(info.name);
				continue;
			}
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
			// CropImage reads its input from the intent's data and type; its extras add the output
			// uri.
			if (cls.getSimpleName().equals("CropImage")) {
				intent.setDataAndType(Uri.fromFile(picture), "image/*");
			}
			Bundle b = given.get(cls.getSimpleName());
			if (b != null) {
				intent.putExtras(b);
			}
			try {
				// setup() drives the screen through create, start, postCreate, resume and visible
				// in one call.
				ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent).setup();
				idle(15);
				View shown = screen.get().getWindow().getDecorView(); // drawn as the screen shows it
				// Sizes are clamped to at least 1 because createBitmap rejects zero; drawing runs
				// each view's onDraw, so drawing errors surface here.
				shown.draw(new Canvas(Bitmap.createBitmap(Math.max(1, shown.getWidth()), Math.max(1, shown.getHeight()), Bitmap.Config.ARGB_8888)));
				screen.pause().stop().destroy();
				idle(2);
			} catch (Throwable t) {
				// Any Throwable is recorded, so one failing screen does not stop the walk over the
				// rest.
				crashes.add(t);
			}
			// Locked because worker threads may still add to the list while it is read and cleared
			// here.
			synchronized (crashes) {
				if (!crashes.isEmpty()) {
					failed.add(info.name + ": " + crashes.stream().map(ScreensTest::trace).collect(Collectors.joining("\n")));
					crashes.clear();
				}
			}
		}
		System.out.println("screens not in the build: " + notBuilt);
		// Started counts the listed screens minus those not built and those failed: 40 listed, 2
		// not built and 1 failed print "37 of 40".
		System.out.println((listed.length - notBuilt.size() - failed.size()) + " of " + listed.length + " screens started");
		assertTrue(failed.size() + " screens failed:\n" + String.join("\n", failed), failed.isEmpty());
	}
}
