/*
 * Runs the app's Renren features from end to end against LocalServer, whose renren part records
 * sign-ins, friends and posts. Each test drives real activities with Robolectric. Signing in and
 * binding both go through authoriseRenren, which fetches the authorize page itself with redirects
 * off and feeds the Location header to the web view's client. The tests then wait on
 * AccountManager state, started intents, list adapters and recorded posts.
 * AccountManager.initModules is called before and after each test, around the server's lifetime.
 * The api helper calls the server as another client would, to set up or check accounts outside the
 * app.
 */
package com.welvazo.social.renren;

import static com.welvazo.catchyou.JobTestSupport.idle;
import static com.welvazo.catchyou.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.ServerConfig;
import com.welvazo.catchyou.activity.LaunchActivity;
import com.welvazo.catchyou.activity.WebViewActivity;
import com.welvazo.catchyou.activity.account.EditProfileActivity;
import com.welvazo.catchyou.activity.account.LoginActivity;
import com.welvazo.catchyou.activity.account.SystemAccountActivity;
import com.welvazo.catchyou.view.SettingEditItemView;
import com.welvazo.catchyou.view.SettingSimpleTextItemView;
import com.welvazo.catchyou.activity.friend.FriendsListActivity;
import com.welvazo.catchyou.activity.friend.refactor.AddFriendsActivity;
import com.welvazo.catchyou.activity.friend.refactor.AddSocialFriendsActivity;
import com.welvazo.catchyou.activity.system.InviteByRenrenActivity;

import com.welvazo.sdk.file.FileUtility;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import server.LocalServer;
import server.RenrenStandIn;

@RunWith(RobolectricTestRunner.class)
public class RenrenJobsTest {

	/**
	 * A new server is started in startServer and stopped in stopServer for each test. The tests
	 * use server.renren to set up the Renren side and to read what the app posted.
	 */
	LocalServer server;

	@Before
	public void startServer() throws Exception {
		server = LocalServer.startForApp();
		AccountManager.initModules();
	}

	@After
	public void stopServer() {
		AccountManager.initModules();
		server.stop();
	}

	/**
	 * Taps the entry screen's Renren button and plays the browser of the sign-in web view: its page
	 * (on the stand-in) grants and redirects, and the redirect goes through the web view's client as a
	 * loading page would. The web view's result is handed back to the entry screen.
	 */
	private LaunchActivity signInWithRenren() throws Exception {
		final LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		idle(1000);
		authoriseRenren(launch, R.id.linearLayoutRenren);
		return launch;
	}

	/** Taps the host's Renren button, then signs in on the stand-in's page as above. */
	public static void authoriseRenren(Activity launch, int button) throws Exception {
		launch.findViewById(button).performClick();
		// Reading the for-result entry consumes it. The same intent also sits in the plain started
		// list, and the next line consumes that as well, so later getNextStartedActivity calls see
		// only newer starts.
		ShadowActivity.IntentForResult auth = shadowOf(launch).getNextStartedActivityForResult();
		assertEquals(WebViewActivity.class.getName(), auth.intent.getComponent().getClassName());
		// the same start also stands in the list of started activities
		assertEquals(auth.intent, shadowOf(launch).getNextStartedActivity());
		ActivityController<WebViewActivity> screen = Robolectric.buildActivity(WebViewActivity.class, auth.intent).setup();
		WebViewActivity web = screen.get();
		WebView webView = (WebView) web.findViewById(R.id.web_view);
		// Whatever WebViewActivity loaded must begin with ServerConfig's local HTTP URL plus the
		// authorize path, so the whole sign-in stays on the local server.
		String page = shadowOf(webView).getLastLoadedUrl();
		assertTrue(page, page.startsWith(ServerConfig.getLocalHttpUrl() + "/renren/oauth/authorize?"));
		// A cookie is set on the page URL so the lifecycle round trip below can show that cookies
		// survive pause, stop and restart, and are gone once the finished screen stops.
		CookieManager.getInstance().setCookie(page, "sid=1");
		screen.pause().stop().restart().start().resume();
		assertNotNull("a sign-in page left for a while keeps its cookies", CookieManager.getInstance().getCookie(page));
		// The page is fetched outside the web view with redirects turned off, so the 302 and its
		// Location header can be read and then given to the web view as a browser would give them.
		HttpURLConnection conn = (HttpURLConnection) new URL(page).openConnection();
		conn.setInstanceFollowRedirects(false);
		assertEquals(302, conn.getResponseCode());
		String redirect = conn.getHeaderField("Location");
		conn.disconnect();
		// Giving the redirect to onPageStarted is what must make the screen finish, leaving a
		// result code and intent for the caller.
		shadowOf(webView).getWebViewClient().onPageStarted(webView, redirect, null);
		assertTrue(web.isFinishing());
		screen.pause().stop();
		assertNull("and lose them once it is finished", CookieManager.getInstance().getCookie(page));
		// This hands WebViewActivity's result to the calling activity through onActivityResult,
		// which completes the start-for-result round trip.
		shadowOf(launch).receiveResult(auth.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
	}

	@Test
	public void logsInWithRenrenIntoProfileCompletion() throws Exception {
		// This sets up Renren uid 3000001 with a display name, which RenrenSession must report
		// after the sign-in.
		server.renren.signIn(3000001L, "人人小李");
		final LaunchActivity launch = signInWithRenren();
		// users.getInfo, then account/login with rr_uid and rr_token: a new user completes the profile
		waitFor(() -> shadowOf(launch).peekNextStartedActivity() != null);
		Intent next = shadowOf(launch).getNextStartedActivity();
		assertEquals(EditProfileActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, AccountManager.getRegisterType());
		assertEquals(1, AccountManager.getRegisterState());
		assertEquals(3000001L, RenrenSession.currentUserId());
		assertEquals("人人小李", RenrenSession.currentName());
		assertEquals(1, AccountManager.checkBindInfo());
	}

	@Test
	public void bindsRenrenOnTheAccountScreen() throws Exception {
		// The server keys this user by the packed value (13600136000 << 16) + 86, while the login
		// form below is filled with the plain number.
		server.addUser((13600136000L << 16) + 86, "pass456", "小周");
		final LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		idle(1000);
		launch.findViewById(R.id.buttonLogin).performClick();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(launch).getNextStartedActivity()).setup().get();
		((SettingEditItemView) login.findViewById(R.id.settingEditItemViewAccount)).setValue("13600136000");
		((SettingEditItemView) login.findViewById(R.id.settingEditItemViewPwd)).setValue("pass456");
		((ViewGroup) login.findViewById(R.id.relativeLayoutNaviBarRight)).getChildAt(0).performClick();
		waitFor(() -> AccountManager.isRegistered());
		// checkBindInfo is negative before binding; the wait after authorising relies on it
		// turning positive.
		assertTrue(AccountManager.checkBindInfo() < 0);

		server.renren.signIn(3000020L, "人人小周");
		SystemAccountActivity account = Robolectric.buildActivity(SystemAccountActivity.class).setup().get();
		// This is the same sign-in flow as at launch, but started from the account screen's Renren
		// row.
		authoriseRenren(account, R.id.settingSimpleTextItemViewRenren);
		// users.getInfo, then account/bind: the server now knows this user by the Renren uid
		waitFor(() -> AccountManager.checkBindInfo() > 0);
		// A login from outside with rr_uid 3000020 now returns the user_id the app holds, which
		// proves the bind reached the server.
		assertEquals(AccountManager.getUserId(), api("account/login", "rr_uid=3000020&rr_token=t").getString("user_id"));
		// the account screen names the bound Renren account
		final SettingSimpleTextItemView row = (SettingSimpleTextItemView) account.findViewById(R.id.settingSimpleTextItemViewRenren);
		// The row's value is filled in asynchronously, so it is polled until it shows the Renren
		// name.
		waitFor("the Renren row", () -> "人人小周".equals(row.getValue()), () -> row.getValue());
	}

	@Test
	public void invitesByARenrenShare() throws Exception {
		server.renren.signIn(3000002L, "人人小王");
		signInWithRenren();
		// Register type 2 is what the first test saw after a Renren sign-in, so this waits for
		// that sign-in to complete.
		waitFor(() -> AccountManager.getRegisterType() == 2);
		final InviteByRenrenActivity invite = Robolectric.buildActivity(InviteByRenrenActivity.class).setup().get();
		String text = ((EditText) invite.findViewById(R.id.editTextContent)).getText().toString();
		assertEquals(ServerConfig.getShareText(), text);
		invite.findViewById(R.id.buttonSend).performClick();
		waitFor(() -> invite.isFinishing());
		// Exactly one post must exist, under the signed-in uid and with the prefilled share text
		// unchanged.
		List<RenrenStandIn.Post> posts = server.renren.getPosts();
		assertEquals(1, posts.size());
		assertEquals(3000002L, posts.get(0).uid);
		assertEquals(text, posts.get(0).text);
	}

	/** A call to the server outside the app (what another phone does); returns its data. */
	private JSONObject api(String path, String query) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(ServerConfig.getApiUrl() + "/" + path + "?" + query).openConnection();
		try (InputStream in = c.getInputStream()) {
			JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			assertEquals(path + ": " + reply, 0, reply.getInt("errcode"));
			return reply.optJSONObject("data");
		}
	}

	@Test
	public void findsRenrenFriendsAndInvitesOneByAPhoto() throws Exception {
		// 阿强 uses the app with Renren bound; of his Renren friends 小红 uses the app, 路人乙 does not
		server.addUser((13700137000L << 16) + 86, "pass123", "阿强");
		// The password is sent as FileUtility.md5 of the plain text, and the login's user_id and
		// token are reused for the bind call below.
		JSONObject me = api("account/login", "phone=" + ((13700137000L << 16) + 86) + "&password=" + FileUtility.md5("pass123"));
		// This binds Renren uid 3000010 to that account, so a later Renren sign-in as 3000010
		// lands on the existing user.
		api("account/bind", "my_uid=" + me.getString("user_id") + "&token=" + me.getString("token") + "&rr_uid=3000010&rr_token=t");
		// One login with uid 3000011 creates a server user for that friend, which is why the
		// matching step lists that friend as using the app.
		api("account/login", "rr_uid=3000011&rr_token=t");
		server.renren.signIn(3000010L, "阿强");
		server.renren.addFriend(3000011L, "小红");
		server.renren.addFriend(3000012L, "路人乙");
		signInWithRenren();
		waitFor(() -> AccountManager.isRegistered() && AccountManager.checkBindInfo() > 0);

		// from the friends list's add button, as the user goes (the list also locates the phone for the snapshot)
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The network provider is enabled and given a fresh fix 30 m accurate, so the friends list
		// gets a current location from the last known one.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(31.2);
		here.setLongitude(121.5);
		here.setAccuracy(30);
		here.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		Activity friends = Robolectric.buildActivity(FriendsListActivity.class).setup().get();
		waitFor(() -> AccountManager.loadAccount().getEvent() != null);
		((ViewGroup) friends.findViewById(R.id.relativeLayoutNaviBarRight)).getChildAt(0).performClick();
		Intent addIntent = shadowOf(friends).getNextStartedActivity();
		assertEquals(AddFriendsActivity.class.getName(), addIntent.getComponent().getClassName());
		AddFriendsActivity add = Robolectric.buildActivity(AddFriendsActivity.class, addIntent).setup().get();
		idle(100);
		add.findViewById(R.id.itemRenren).performClick();
		idle(0);
		Intent social = shadowOf(add).getNextStartedActivity();
		assertEquals(4, social.getIntExtra("socialType", 0));
		final Activity renren = Robolectric.buildActivity(AddSocialFriendsActivity.class, social).setup().get();
		final ListView list = (ListView) renren.findViewById(R.id.listView);
		// friends.getFriends, then relation/match: one section "using", one "not using"
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		assertEquals("小红", list.getAdapter().getItem(1).toString());
		assertEquals("路人乙", list.getAdapter().getItem(3).toString());

		// invite 路人乙: a photo (the location snapshot) with the mention goes up to Renren
		list.getAdapter().getView(3, null, list).findViewById(R.id.button).performClick();
		idle(0);
		// the saved snapshot is handed to the post screen on its UI thread, which makes it open on a tap
		waitFor("the saved snapshot", () -> renren.findViewById(R.id.imageView).hasOnClickListeners());
		// The right-menu tap is repeated, with idle(100) between tries, until the server has
		// recorded a post.
		waitFor(() -> {
			renren.findViewById(R.id.layoutRightMenu).performClick();
			idle(100);
			return !server.renren.getPosts().isEmpty();
		});
		RenrenStandIn.Post post = server.renren.getPosts().get(0);
		assertEquals("photos.upload", post.method);
		assertEquals(3000010L, post.uid);
		// The post is a photos.upload under the signed-in uid 3000010. Its text starts with an
		// @name(uid) mention of the invited friend, 3000012, and it carries a non-empty photo.
		assertTrue(post.text, post.text.startsWith("@路人乙(3000012) "));
		assertTrue(post.photo.length > 0);
		waitFor(() -> renren.getString(R.string.post_success).equals(ShadowToast.getTextOfLatestToast()));
	}
}
