/*
 * Runs the app's map and location jobs under Robolectric against a LocalServer that each test
 * starts anew. Before each test, setUp clears the static state that would otherwise carry over
 * from the previous test: the location singletons, the last accepted fix, the database name, the
 * logged-in account and the map animator's flag. A typical test then adds a user on the server and
 * logs in through ApiClient. It feeds a fix to the shadow LocationManager and drives
 * LocationUploader or a map screen, then checks what the server read back or the map shows. The
 * raw call helper sets the scene as other users, bypassing the app's own request path.
 */
package com.welvazo.catchyou.map;

import static com.welvazo.catchyou.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.JobTestSupport;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.FriendLocationActivity;
import com.welvazo.catchyou.activity.friend.ProfileActivity;
import com.welvazo.catchyou.activity.message.ChatActivity;
import com.welvazo.catchyou.activity.system.LocationSettingActivity;
import com.welvazo.catchyou.activity.tag.EditTagLocationActivity;
import com.welvazo.catchyou.activity.tag.TagDetailActivity;
import com.welvazo.catchyou.amapv2.view.MapViewContainer;
import com.welvazo.catchyou.contacts.TagRepository;
import com.welvazo.catchyou.model.GeoPoint;
import com.welvazo.catchyou.model.Tag;
import com.welvazo.map.impl.WgsToGcjConverter;
import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.catchyou.api.profile.ProfileTask;
import com.welvazo.catchyou.api.protocol.account.LoginResponse;
import com.welvazo.catchyou.api.protocol.account.RegisterRequest;
import com.welvazo.catchyou.model.LocationRecord;
import com.welvazo.catchyou.model.User;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.file.FileUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import server.LocalServer;

/** Map and location jobs against the local server. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.startForApp();
        // The location singletons keep the first application they saw; each test has a new one.
        for (Class<?> c : new Class<?>[] { LocationManager2.class, com.welvazo.catchyou.map.baidu.BaiduLocationManager.class,
                com.welvazo.catchyou.map.amap.AmapLocationManager.class, com.amap.api.location.LocationManagerProxy.class }) {
            // getDeclaredField throws if a class has no static field named instance, so setUp
            // fails before the test runs; nulling the field stops the next lookup from reusing an
            // instance built on an earlier test's application.
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // lastAccepted is static, so without this reset a fix accepted in one test would still be
        // held when the next test starts.
        LocationCache.lastAccepted = null;
        // as after the previous test's user logged out: per-thread connections to its database closed
        com.welvazo.sdk.db.ExternalDatabase.resetDbName();
        // The static account is nulled so no test starts logged in as the previous test's user;
        // tests that need a user log in through login().
        java.lang.reflect.Field account = AccountManager.class.getDeclaredField("account");
        account.setAccessible(true);
        account.set(null, null);
        // The animating flag is static; an earlier test could leave it true, so it is reset before
        // any map in these tests is built.
        java.lang.reflect.Field animating = com.welvazo.catchyou.amapv2.view.animator.MapViewAnimator.class.getDeclaredField("animating");
        animating.setAccessible(true);
        animating.set(null, false);
    }

    @After
    public void tearDown() {
        // Only the server is stopped here; the static state is reset in setUp instead, before the
        // next test.
        server.stop();
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in through the app's account/login request and session store. */
    static void login(long phone, String password) throws Exception {
        RegisterRequest request = new RegisterRequest();
        request.phone = phone;
        // The password travels as its md5, matching what the raw account/login call sends in the
        // friends-map test.
        request.password = FileUtility.md5(password);
        JobTestSupport.Result result = new JobTestSupport.Result();
        ApiClient.login(request, result);
        // The answer is cast to LoginResponse, so any other value from await() throws
        // ClassCastException and fails the test.
        LoginResponse r = (LoginResponse) result.await();
        // The ids and token from the login answer become the app's session; a false return fails
        // the test.
        assertTrue(AccountManager.createUser(r.userId, r.token, r.id, r.isRegistered, 1));
    }

    /** A raw call to the server as another user (setting the scene, not the app's path). */
    String call(String userId, String path, String... kv) throws Exception {
        // my_uid names the user acting on the server. Each key/value pair from kv is appended,
        // with only the value URL-encoded: call("u2", "location/update", "latitude", "39.98") asks
        // for my_uid=u2&latitude=39.98. An odd-length kv throws ArrayIndexOutOfBoundsException at
        // kv[i + 1].
        StringBuilder q = new StringBuilder("my_uid=").append(userId);
        for (int i = 0; i < kv.length; i += 2) {
            q.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // The request goes straight to the loopback port LocalServer listens on, with the path
        // placed after /index.php/.
        URL url = new URL("http://127.0.0.1:" + server.getHttpPort() + "/index.php/" + path + "?" + q);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes the whole body one token; an empty body makes next() throw
            // NoSuchElementException, and an error status makes getInputStream throw IOException.
            return s.useDelimiter("\\A").next();
        }
    }

    /** A fix on the device's own location service. */
    static void deviceFix(String provider, double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled before the fix is simulated. The fix is stamped with the current
        // time, unlike the time-0 fixes that aCachedStartAnswersAfterTwoFixes calls too old.
        shadowOf(lm).setProviderEnabled(provider, true);
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(25f);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
    }

    /** Locates and uploads through LocationUploader, then reads my location back with profile/myself. */
    static User uploadAndReadBack() throws Exception {
        // The anonymous handler can only write to an effectively final local, so a one-slot array
        // holds the outcome: a LocationRecord on success or the Integer error code on failure.
        // waitFor polls until either arrives.
        final Object[] outcome = new Object[1];
        LocationUploader.upload(new LocationResultHandler() {
            @Override
            public void onStart(int stage) {
            }

            @Override
            public void onSuccess(LocationRecord location) {
                outcome[0] = location;
            }

            @Override
            public void onError(int errorCode) {
                outcome[0] = errorCode;
            }
        }, true);
        waitFor(() -> outcome[0] != null);
        assertTrue("upload failed: " + outcome[0], outcome[0] instanceof LocationRecord);
        JobTestSupport.Result me = new JobTestSupport.Result();
        ApiClient.getMyProfile(me);
        assertTrue("profile failed: " + me.await(), me.value instanceof ProfileTask);
        // The location is taken from the server's profile answer rather than from the uploader's
        // record, so the tests check what location/update stored.
        return ((ProfileTask) me.value).profile;
    }

    // ------------------------------------------------------------------ jobs

    /** Baidu (the default source) locates from the device fix; location/update stores it. */
    @Test
    public void uploadsMyLocationThroughBaidu() throws Exception {
        server.addUser(13800000001L, "pw1234", "小明");
        login(13800000001L, "pw1234");
        deviceFix(LocationManager.NETWORK_PROVIDER, 39.9771, 116.308);
        // With no setting chosen, the provider name is "baidu".
        assertEquals("baidu", LocationManager2.getInstance(RuntimeEnvironment.getApplication()).getProviderName());

        User me = uploadAndReadBack();

        assertNotNull(me.location);
        // The stored point equals the device fix within 1e-6, with no coordinate correction,
        // unlike the google path tested below.
        assertEquals(39.9771, me.location.location.latitude, 1e-6);
        assertEquals(116.308, me.location.location.longitude, 1e-6);
    }

    /** A start with the cache on answers after the two fixes that its 7 s timeout counts on. */
    @Test
    public void aCachedStartAnswersAfterTwoFixes() throws Exception {
        final java.util.List<LocationInfo> found = new java.util.ArrayList<LocationInfo>();
        // The returned listener is fed fixes directly instead of through the shadow
        // LocationManager.
        LocationListener listener = LocationManager2.getInstance(RuntimeEnvironment.getApplication()).startLocating(new LocationCallback() {
            @Override
            public void onLocationFound(LocationInfo info) {
                found.add(info);
            }
        }, true);
        // Two fixes, at latitudes 39.900 and 39.901, both with time 0.
        for (int i = 0; i < 2; i++) {
            Location fix = new Location(LocationManager.NETWORK_PROVIDER);
            fix.setLatitude(39.9 + i / 1000.0);
            fix.setLongitude(116.3);
            fix.setAccuracy(50f);
            fix.setTime(0); // too old for an early answer
            listener.onLocationChanged(fix);
        }
        // Exactly one answer in total after the two fixes.
        assertEquals(1, found.size());
        assertNotNull(found.get(0));
    }

    /** The Android providers, chosen in LocationSettingActivity, give a corrected fix that is uploaded. */
    @Test
    public void uploadsThroughProviderChosenInSettings() throws Exception {
        server.addUser(13800000002L, "pw1234", "小刚");
        login(13800000002L, "pw1234");
        Activity settings = Robolectric.buildActivity(LocationSettingActivity.class).setup().get();
        // Clicking the Google row switches LocationManager2's provider to "google"; the fix then
        // comes from GPS.
        settings.findViewById(R.id.settingTextItemViewGoogle).performClick();
        assertEquals("google", LocationManager2.getInstance(settings).getProviderName());
        deviceFix(LocationManager.GPS_PROVIDER, 39.9771, 116.308);

        User me = uploadAndReadBack();

        // The expected point runs the raw fix through the same WGS-to-GCJ converter, so the stored
        // location differs from the device fix.
        GeoPoint expected = new WgsToGcjConverter().correct(39.9771, 116.308);
        assertEquals(expected.latitude, me.location.location.latitude, 1e-6);
        assertEquals(expected.longitude, me.location.location.longitude, 1e-6);
        // After switching to amap, the uploaded longitude is expected to equal the fix's 116.31
        // unchanged.
        settings.findViewById(R.id.settingTextItemViewAmap).performClick();
        assertEquals("amap", LocationManager2.getInstance(settings).getProviderName());
        deviceFix(LocationManager.NETWORK_PROVIDER, 39.98, 116.31);
        assertEquals(116.31, uploadAndReadBack().location.location.longitude, 1e-6);
        settings.findViewById(R.id.buttonDefaultSetting).performClick();
        assertEquals("baidu", LocationManager2.getInstance(settings).getProviderName());
    }

    /** Friends map: "display all" shows the friends outside the first view; tap a friend, popup chat and info buttons, refresh after the friend moved. */
    @Test
    public void friendsMapFocusPopupAndRefresh() throws Exception {
        // addUser returns each user's id, which call() then uses as my_uid.
        String a = server.addUser(13800000011L, "pw1234", "阿明");
        String b = server.addUser(13800000012L, "pw1234", "小红");
        String c = server.addUser(13800000013L, "pw1234", "小刚");
        login(13800000011L, "pw1234");
        deviceFix(LocationManager.NETWORK_PROVIDER, 39.9771, 116.308);
        uploadAndReadBack();
        // two friends 0.7 km and 1.3 km to the north-east: outside the map's first view (on me, zoom 18)
        String[][] friends = { { b, "13800000012", "39.9821", "116.3129" }, { c, "13800000013", "39.9865", "116.3171" } };
        for (String[] f : friends) {
            call(f[0], "account/login", "phone", f[1], "password", FileUtility.md5("pw1234"), "device_id", f[1], "device_type", "1");
            // The friend asks a for friendship, and a accepts the request_id from that reply with
            // action 1 before the friend posts a location.
            String req = new org.json.JSONObject(call(f[0], "relation/request", "user_id", a)).getJSONObject("data").getString("request_id");
            call(a, "relation/response", "request_id", req, "action", "1");
            call(f[0], "location/update", "latitude", f[2], "longitude", f[3], "accuracy", "30");
        }
        JobTestSupport.Result synced = new JobTestSupport.Result();
        // Friends are synced into the app before the map opens, so the map has them to show.
        ApiClient.fetchAllFriends(synced);
        assertTrue("friends failed: " + synced.await(), synced.value instanceof ResultCallback);

        final FriendLocationActivity map = Robolectric.buildActivity(FriendLocationActivity.class).setup().get();
        final MapViewContainer container = (MapViewContainer) map.findViewById(R.id.mapViewContainer);
        // The map first shows my own marker at my uploaded fix, while friend b is not yet on
        // screen.
        waitFor(() -> markerAt(container.aMap, 39.9771, 116.308) != null);
        assertNull(markerAt(container.aMap, 39.9821, 116.3129));
        map.findViewById(R.id.layoutDisplayAll).performClick();
        // the host draws the frames a display would, which carry the drawer's scroll to its end
        final View screen = map.getWindow().getDecorView();
        // The bitmap matches the decor view's size. Per the comment above, each draw during
        // polling advances the drawer's scroll until both friends' markers appear.
        final android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        waitFor(() -> {
            screen.draw(frame);
            return markerAt(container.aMap, 39.9821, 116.3129) != null && markerAt(container.aMap, 39.9865, 116.3171) != null;
        });

        // tap the friend's marker on the map
        Marker friend = markerAt(container.aMap, 39.9821, 116.3129);
        // The projection maps the marker's position to screen pixels. The tap is raised by half
        // the icon bitmap's height so it lands within the icon drawn above that point.
        Point p = container.aMap.getProjection().toScreenLocation(friend.getPosition());
        tap(container.mapView, p.x, p.y - friend.getIcon().getBitmap().getHeight() / 2);
        waitFor(() -> "小红的位置".equals(String.valueOf(map.getTitle())));
        final View avatar = container.findViewById(R.id.layoutUserAvatar);
        waitFor(() -> avatar != null && avatar.isShown());
        avatar.performClick();
        assertEquals(View.VISIBLE, container.findViewById(R.id.buttonChat).getVisibility());
        container.findViewById(R.id.buttonChat).performClick();
        // getNextStartedActivity takes the started intents in order, so the chat intent and then
        // the profile intent are each checked on their own.
        Intent chat = shadowOf(map).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        container.findViewById(R.id.buttonInfo).performClick();
        Intent info = shadowOf(map).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), info.getComponent().getClassName());
        // The profile screen's extras carry b's user id.
        assertTrue(info.getExtras().toString().contains(b));

        // the friend comes near me; the refresh button reloads, the map goes back to me, her marker follows and none stays at her old place
        call(b, "location/update", "latitude", "39.9775", "longitude", "116.3085", "accuracy", "30");
        ((View) map.findViewById(R.id.imageViewUpdate).getParent()).performClick();
        waitFor(() -> markerAt(container.aMap, 39.9775, 116.3085) != null);
        // Once the marker moves to her new point, none stays visible at her old one.
        assertNull(markerAt(container.aMap, 39.9821, 116.3129));
    }

    /** The place picker's centre popup shows the reverse-geocoded address of the picked point. */
    @Test
    public void placePickerShowsAddressAtCentre() throws Exception {
        server.addUser(13800000021L, "pw1234", "小李");
        login(13800000021L, "pw1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditTagLocationActivity.class)
                .putExtra("latitude", 39.9771).putExtra("longitude", 116.308);

        final Activity picker = Robolectric.buildActivity(EditTagLocationActivity.class, intent).setup().get();
        waitFor(() -> {
            TextView desc = (TextView) picker.findViewById(R.id.textViewLocationDesc);
            // Waits until the description shows the picked point with five decimals each, e.g.
            // 39.9771 as "39.97710".
            return desc != null && desc.isShown() && "39.97710,116.30800".equals(desc.getText().toString());
        });

        MapViewContainer container = (MapViewContainer) picker.findViewById(R.id.mapViewContainer);
        // The camera centres on the given point exactly, with no conversion applied.
        assertEquals(new LatLng(39.9771, 116.308), container.aMap.getCameraPosition().target);
    }

    /** The small read-only map of a tag centres on it and shows the tag's mark. */
    @Test
    public void tagDetailShowsSmallMap() throws Exception {
        server.addUser(13800000031L, "pw1234", "小王");
        login(13800000031L, "pw1234");
        Tag tag = new Tag();
        tag.tagId = "t1";
        tag.tagName = "公司";
        tag.location = new GeoPoint(39.9771, 116.308);
        // The tag is inserted only into the app's local store, not on the server; the detail
        // screen finds it by the tag_id extra "t1".
        assertTrue(TagRepository.insertTag(tag));

        Activity detail = Robolectric.buildActivity(TagDetailActivity.class,
                new Intent().putExtra("tag_id", "t1")).setup().get();
        final MapViewContainer container = (MapViewContainer) detail.findViewById(R.id.mapViewContainer);
        waitFor(() -> anchoredAt(container, new LatLng(39.9771, 116.308)) != null);

        CameraPosition camera = container.aMap.getCameraPosition();
        // The zoom is four levels below the map's maximum, and the camera centre shares the tag's
        // longitude but lies north of it.
        assertEquals(container.aMap.getMaxZoomLevel() - 4, camera.zoom, 1e-3);
        assertEquals(116.308, camera.target.longitude, 1e-5);
        assertTrue(camera.target.latitude > 39.9771);
    }

    /**
     * Only visible on-screen markers are compared, using exact LatLng equality, so coordinates
     * must match the stored values exactly. A null map returns null, which lets waitFor keep
     * polling before the map exists.
     */
    static Marker markerAt(AMap map, double lat, double lng) {
        if (map == null) {
            return null;
        }
        for (Marker m : map.getMapScreenMarkers()) {
            if (m.isVisible() && m.getPosition().equals(new LatLng(lat, lng))) {
                return m;
            }
        }
        return null;
    }

    /** The shown view that the map's floating layer keeps at the point, or null. */
    static View anchoredAt(View view, LatLng point) {
        // A view matches when the LatLng stored under the R.string.view_tag_lat_lng key equals the
        // point and the view is shown; a view without that tag never matches. The search is
        // depth-first and returns the first match.
        if (point.equals(view.getTag(R.string.view_tag_lat_lng)) && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = anchoredAt(group.getChildAt(i), point);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A down and an up event at the same point 50 ms apart make a tap. The main looper is then
     * idled so handlers posted by the touch run before the method returns.
     */
    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
