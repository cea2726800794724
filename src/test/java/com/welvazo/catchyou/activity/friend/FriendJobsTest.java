/*
 * Robolectric tests that run each friend feature through the app's own screens against a
 * LocalServer started before each test and stopped after it. Users and friendships are seeded on
 * the server directly. The app then logs in through its login screen, and each step clicks views,
 * idles the main looper and polls with waitFor until the asynchronous work lands. Results are
 * checked in the screens and local database, and on the server through api calls made with the
 * app's current session or another user's. A nested ContentProvider serves a fixed address book
 * for the contacts test.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.catchyou.JobTestSupport;
import static com.welvazo.catchyou.JobTestSupport.phone;
import static com.welvazo.catchyou.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.CompoundButton;

import com.welvazo.uisdk.IdRes;
import com.welvazo.catchyou.dao.UserDao;
import org.robolectric.shadows.ShadowDialog;
import org.json.JSONArray;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.account.LoginActivity;
import com.welvazo.catchyou.view.SettingEditItemView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.LocalServer;

/** The friend jobs, each run from the app the way a user does it, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest {

	/**
	 * Every seeded account gets this password, and loginInApp, session and makeFriends pass the
	 * same one, so any of them can log in as any seeded user.
	 */
	static final String PASSWORD = "secret1";

	LocalServer server;

	@Before
	public void startServer() throws Exception {
		// Started per test; every test seeds its own users on it.
		server = LocalServer.startForApp();
		// each test has a fresh app directory: forget the databases an earlier test opened
		com.welvazo.sdk.db.ExternalDatabase.resetDbName();
		// Latitude 39.9 is what friendsListRefreshSearchToggleAndRows later looks for in the
		// profile a friend reads, proving the refresh uploaded this location.
		JobTestSupport.setDeviceLocation(39.9, 116.4);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Returns the server's id for the new user; tests keep it to open that user's profile or to
	 * look up the relation with them.
	 */
	String addUser(String national, String nick) {
		return server.addUser(phone(national), PASSWORD, nick);
	}

	/**
	 * Advances the paused main looper by 100 ms, running whatever the last click or callback
	 * posted; the UI helpers call it after each action so posted work and started screens settle
	 * before the next step.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Logs in through the app's login screen: phone, password, the navigation bar's sure button. */
	void loginInApp(String national) {
		// setup() takes the screen through create, start and resume, so its views exist before the
		// fields are filled.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((SettingEditItemView) login.findViewById(R.id.settingEditItemViewAccount)).setValue(national);
		((SettingEditItemView) login.findViewById(R.id.settingEditItemViewPwd)).setValue(PASSWORD);
		naviRight(login).performClick();
		// the login ends by opening the next screen; each test then starts the screens it needs itself
		waitFor("screen after login", () -> AccountManager.isRegistered()
				&& shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
		idle();
		// getNextStartedActivity pops one intent per call, so the waitFor above already took the
		// first; this loop drains any more, leaving the queue empty so a test's later asserts only
		// see intents its own screens start.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			idle();
		}
	}

	/**
	 * First child of the navigation bar's right container; a container that is not a ViewGroup
	 * throws ClassCastException, and an empty one gives null.
	 */
	static View naviRight(Activity activity) {
		ViewGroup right = (ViewGroup) activity.findViewById(R.id.relativeLayoutNaviBarRight);
		return right.getChildAt(0);
	}

	/**
	 * Same lookup on the navigation bar's left container.
	 */
	static View naviLeft(Activity activity) {
		ViewGroup left = (ViewGroup) activity.findViewById(R.id.relativeLayoutNaviBarLeft);
		return left.getChildAt(0);
	}

	/**
	 * The session is passed on as is; weiboFriendsMatchedAndInvitePost calls this with null for a
	 * request made before any login.
	 */
	JSONObject api(String[] session, String path, String... params) throws Exception {
		return JobTestSupport.api(server, session, path, params);
	}

	/**
	 * Logs in on the server directly, without the app, to act as another user.
	 */
	String[] session(String national) throws Exception {
		return JobTestSupport.session(server, national, PASSWORD);
	}

	void makeFriends(String a, String b) throws Exception {
		JobTestSupport.makeFriends(server, a, b, PASSWORD);
	}


	/** Types into the dialog the screen opened last and presses its send button. */
	static void typeIntoDialog(String text) {
		// ShadowDialog tracks the most recently shown dialog, so this must follow the action that
		// opened the input dialog.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(IdRes.edit_input)).setText(text);
		d.findViewById(IdRes.btn_ok).performClick();
		idle();
	}

	/** Presses the positive button of the confirm dialog the screen opened last. */
	static void confirmDialog() {
		ShadowDialog.getLatestDialog().findViewById(IdRes.btn_positive).performClick();
		idle();
	}

	/**
	 * Read at call time: after a second loginInApp the pair belongs to the new account, which
	 * profileRelationsRequestAndAccept relies on to read the requests sent to the second user.
	 */
	String[] appSession() {
		return new String[] { AccountManager.getUserId(), AccountManager.getToken() };
	}

	/** What the logged-in app user's relation to another user is on the server. */
	JSONObject relationOnServer(String otherId) throws Exception {
		// Reads data.relation from the profile the server returns for otherId as seen by the app
		// user; JSONException if either key is missing.
		return api(appSession(), "profile/user", "user_id", otherId).getJSONObject("data").getJSONObject("relation");
	}

	ProfileActivity openProfile(Intent intent) {
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
		// remoteId still at Long.MIN_VALUE means the profile has not come back from the server;
		// the wait also needs the user's row in the local database.
		waitFor("profile loaded", () -> profile.userProfile != null && profile.userProfile.remoteId != Long.MIN_VALUE
				&& UserDao.getUser(profile.userId) != null, () -> profile.userProfile + " db " + UserDao.getUser(profile.userId));
		return profile;
	}

	static Intent profileIntent(String userId) {
		// The profile screen takes the user id under the extra key user_id.
		return new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("user_id", userId);
	}


	static boolean toastIs(int resId) {
		// Compares the resolved string with the text of the latest toast; false when no toast has
		// been shown, since equals(null) is false.
		return RuntimeEnvironment.getApplication().getString(resId).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	/** Opens the screen's search bar and types the text, as the user does. */
	static void search(Activity activity, String text) {
		// The first SearchView found depth first under the window's root; expanding and idling
		// first lets the input field show before its text is set, and the idle after setText lets
		// the text change's work run.
		com.welvazo.uisdk.view.SearchView sv = find(activity.getWindow().getDecorView(), com.welvazo.uisdk.view.SearchView.class);
		assertNotNull("search view", sv);
		sv.expand();
		idle();
		((EditText) sv.findViewById(IdRes.search_input)).setText(text);
		idle();
	}

	/** A finger's tap on the view: down, then up 50 ms later. */
	static void tap(View v) {
		// Both events share down time t at point (5, 5); unlike performClick this goes through the
		// view's touch handling, as a finger would.
		long t = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
		idle();
	}

	/**
	 * Depth-first pre-order search: the root itself wins if it matches, then each child subtree in
	 * order, so the first match in layout order is returned, or null. For a decor view holding a
	 * toolbar with a SearchView above a list, the toolbar's SearchView is returned without
	 * visiting the list.
	 */
	static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}


	/** The friends list tab (with its friends loaded), then its invite button: the add-friends screen. */
	com.welvazo.catchyou.activity.friend.refactor.AddFriendsActivity openAddFriends(int friends) {
		FriendsListActivity list = Robolectric.buildActivity(FriendsListActivity.class).setup().get();
		// friends must equal the seeded count; the wait also needs both refresh indicators off and
		// the account's event set, so loading and locating have finished before the invite button
		// is pressed.
		waitFor("friends loaded, my location known", () -> list.adapter.getItemCount() == friends && !list.friendsListView.isRefreshing()
				&& !list.emptyScrollView.isRefreshing() && AccountManager.loadAccount().getEvent() != null);
		naviRight(list).performClick();
		// The click only queues the intent; the screen is built from it by hand after checking it
		// names AddFriendsActivity.
		Intent add = shadowOf(list).getNextStartedActivity();
		assertEquals(com.welvazo.catchyou.activity.friend.refactor.AddFriendsActivity.class.getName(), add.getComponent().getClassName());
		com.welvazo.catchyou.activity.friend.refactor.AddFriendsActivity screen =
				Robolectric.buildActivity(com.welvazo.catchyou.activity.friend.refactor.AddFriendsActivity.class, add).setup().get();
		idle();
		return screen;
	}

	/** Friends list: pull to refresh locates, uploads, loads the friends; search; special focus; row, chat and map. */
	@Test
	public void friendsListRefreshSearchToggleAndRows() throws Exception {
		// Three users; the first has the other two as friends and is the one logged in.
		addUser("13800000001", "阿明");
		addUser("13800000002", "小红");
		addUser("13800000003", "老王");
		makeFriends("13800000002", "13800000001");
		makeFriends("13800000003", "13800000001");
		loginInApp("13800000001");
		FriendsListActivity list = Robolectric.buildActivity(FriendsListActivity.class).setup().get();
		// Two rows are the two seeded friends; the refresh flag off means the load finished.
		waitFor("friends in the list", () -> list.adapter.getItemCount() == 2 && !list.friendsListView.isRefreshing());
		assertEquals("the search bar is back after the refresh", View.VISIBLE, find(list.getWindow().getDecorView(),
				com.welvazo.uisdk.view.SearchView.class).findViewById(com.welvazo.uisdk.IdRes.search_panel).getVisibility());
		String[] other = session("13800000002");
		// A friend's own session reads the app user's profile; 39.9 in it is the latitude set in
		// startServer. Checked exceptions are rethrown as AssertionError from inside the lambda.
		waitFor("my uploaded location, as a friend sees it", () -> {
			try {
				return api(other, "profile/user", "user_id", AccountManager.getUserId()).getJSONObject("data").toString().contains("39.9");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		search(list, "小红");
		// Searching one friend's nickname leaves one row; the second lambda reports the count,
		// whether the bar is expanded and the contact search result.
		waitFor("local search", () -> list.adapter.getItemCount() == 1, () -> list.adapter.getItemCount() + " "
				+ find(list.getWindow().getDecorView(), com.welvazo.uisdk.view.SearchView.class).isExpanded() + " "
				+ com.welvazo.catchyou.contacts.ContactRepository.searchContacts("小红"));
		// Collapsing the bar brings back both friends.
		find(list.getWindow().getDecorView(), com.welvazo.uisdk.view.SearchView.class).collapse();
		waitFor("search closed", () -> list.adapter.getItemCount() == 2);
		list.findViewById(R.id.linearLayoutSwitchSpecial).performClick();
		// No friend is marked, so the special list is empty and shows its add button.
		waitFor("special focus list", () -> list.adapter.getItemCount() == 0 && list.emptyFavAddButton.isShown());
		list.findViewById(R.id.linearLayoutSwitchAll).performClick();
		waitFor("all friends again", () -> list.adapter.getItemCount() == 2);
		// getView builds a fresh row for position 0, detached from the list, whose clicks go
		// straight to the row's listeners.
		View row = list.adapter.getView(0, null, list.friendsListView);
		tap(row);
		// Each of the three actions queues one intent, read and removed right after it, so each
		// assert sees only that action's screen.
		assertEquals(ProfileActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		row.findViewById(R.id.imageViewChat).performClick();
		assertEquals("com.welvazo.catchyou.activity.message.ChatActivity", shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		row.findViewById(R.id.relativeLayoutMap).performClick();
		assertEquals("com.welvazo.catchyou.activity.FriendLocationActivity", shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	/** Profile: note, special focus on and off, block and unblock, delete after confirm, request and the other side's accept. */
	@Test
	public void profileRelationsRequestAndAccept() throws Exception {
		addUser("13800000001", "阿明");
		String b = addUser("13800000002", "小红");
		makeFriends("13800000002", "13800000001");
		loginInApp("13800000001");
		String a = AccountManager.getUserId();
		ProfileActivity profile = openProfile(profileIntent(b));
		assertTrue(profile.userProfile.hasRelation());
		// The menu listener is called directly with the string resource id of the item; the dialog
		// it opens takes the note text.
		profile.menuItemClickListener.onItemClick(null, null, R.string.profile_set_note, 0);
		typeIntoDialog("同桌");
		waitFor("note saved", () -> toastIs(R.string.msg_success_relation_note));
		assertEquals("同桌", relationOnServer(b).getString("note"));
		profile.menuItemClickListener.onItemClick(null, null, R.string.mark, 0);
		// Special focus reads back through isHidden.
		waitFor("special focus", () -> profile.userProfile.isHidden());
		profile.menuItemClickListener.onItemClick(null, null, R.string.cancel_mark, 0);
		waitFor("special focus off", () -> !profile.userProfile.isHidden());
		profile.menuItemClickListener.onItemClick(null, null, R.string.add_to_black_list, 0);
		confirmDialog();
		// Blocking reads back through isRelationActive, and the stranger panel then shows.
		waitFor("blocked", () -> profile.userProfile.isRelationActive());
		assertEquals(View.VISIBLE, profile.findViewById(R.id.linearLayoutStranger).getVisibility());
		// The stranger panel's left button unblocks.
		profile.findViewById(R.id.buttonStrangerLeft).performClick();
		waitFor("unblocked", () -> !profile.userProfile.isRelationActive());
		profile.menuItemClickListener.onItemClick(null, null, R.string.remove_friend, 0);
		confirmDialog();
		// The friend ids may come back null once the last friend is gone, so null counts as
		// deleted.
		waitFor("deleted", () -> UserDao.getFriendIds() == null || !UserDao.getFriendIds().contains(b));
		waitFor("stranger panel", () -> profile.findViewById(R.id.buttonStrangerRight).isShown());
		// The stranger panel's right button opens the request dialog.
		profile.findViewById(R.id.buttonStrangerRight).performClick();
		idle();
		typeIntoDialog("我是阿明");
		// b logs in on the app and accepts from a's profile, opened from the request notice
		loginInApp("13800000002");
		// appSession now belongs to the second user, so this reads the requests sent to them.
		JSONArray notices = api(appSession(), "notice/unread_friend_request", "timestamp", "0").getJSONArray("data");
		// The last notice is taken as the newest request.
		JSONObject request = notices.getJSONObject(notices.length() - 1);
		// Pulls request_id from the notice's JSON text: the greedy leading .* reaches the last
		// request_id, and \w+ allows only letters, digits and underscores. For
		// {"request_id":"r42","x":1} the result is r42; with no match the whole text comes back
		// unchanged.
		String requestId = request.toString().replaceAll(".*\"request_id\":\"(\\w+)\".*", "$1");
		ProfileActivity other = openProfile(profileIntent(a).putExtra("KEY_REQUEST_ID", requestId).putExtra("KEY_CONTENT", "我是阿明"));
		// On a profile opened with a request id, the right button accepts it.
		other.findViewById(R.id.buttonStrangerRight).performClick();
		waitFor("friends again", () -> other.userProfile.hasRelation() && other.userProfile.isFlagActive()
				&& !ShadowDialog.getLatestDialog().isShowing());
		// Only the low two bits are checked and both must be set: a relation of 3 or 7 passes, 1
		// or 2 fails.
		assertEquals(3, relationOnServer(a).getInt("relation") & 3);
		assertTrue(UserDao.getFriendIds().contains(a));
	}

	/** Location authority (duration picker), nearby reminder, and asking a friend to open the location. */
	@Test
	public void authorityNearbyAndLocationRequest() throws Exception {
		addUser("13800000001", "阿明");
		String b = addUser("13800000002", "小红");
		makeFriends("13800000002", "13800000001");
		loginInApp("13800000001");
		ProfileActivity profile = openProfile(profileIntent(b));
		// The authority row queues the settings screen's intent, built by hand next.
		profile.findViewById(R.id.settingTextItemViewAuthority).performClick();
		Intent authority = shadowOf(profile).getNextStartedActivity();
		AuthoritySettingActivity auth = Robolectric.buildActivity(AuthoritySettingActivity.class, authority).setup().get();
		// Turning the switch off asks for confirmation, after which the server's my_time_end for
		// the relation is 0.
		find(auth.switchItem, CompoundButton.class).performClick();
		confirmDialog();
		waitFor("location closed to b", () -> relationOnServerQuietly(b, "my_time_end") == 0);
		// Turning it back on opens a picker dialog; its ok button sets a non-zero end time.
		find(auth.switchItem, CompoundButton.class).performClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(IdRes.btn_ok).performClick();
		waitFor("location open to b", () -> relationOnServerQuietly(b, "my_time_end") != 0);
		profile.findViewById(R.id.settingTextItemViewRemindNearBy).performClick();
		NearbySettingActivity nearby = Robolectric.buildActivity(NearbySettingActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
		// Turning the reminder on must reach both the server's notify value and the local user
		// row.
		find(nearby.settingSwitchItem, CompoundButton.class).performClick();
		// the reply reaches the local friend after the server has stored it
		waitFor("reminder on", () -> relationOnServerQuietly(b, "notify") == 1 && UserDao.getUser(b).isRelationOn());
		// The invite opens the text dialog; the second user should then hold one unread permission
		// notice.
		profile.findViewById(R.id.buttonLocationInvite).performClick();
		typeIntoDialog("开一下位置呗");
		waitFor("request sent", () -> toastIs(R.string.msg_success_permission_request));
		assertEquals(1, permissionNotices());
	}

	/**
	 * Wraps relationOnServer for waitFor conditions, turning any exception, a missing key
	 * included, into an AssertionError.
	 */
	long relationOnServerQuietly(String otherId, String key) {
		try {
			return relationOnServer(otherId).getLong(key);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Logs in as the second seeded user on the server on each call and counts their unread
	 * permission notices from timestamp 0.
	 */
	int permissionNotices() {
		try {
			return api(session("13800000002"), "notice/unread_permission", "timestamp", "0").getJSONArray("data").length();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Add friends: the friends list's invite button, search by name, the result's profile, the request. */
	@Test
	public void addFriendBySearch() throws Exception {
		addUser("13800000001", "阿明");
		// Searching part of this nickname should find it.
		String b = addUser("13800000002", "小红帽");
		loginInApp("13800000001");
		FriendsListActivity list = Robolectric.buildActivity(FriendsListActivity.class).setup().get();
		naviRight(list).performClick();
		Intent add = shadowOf(list).getNextStartedActivity();
		assertEquals(com.welvazo.catchyou.activity.friend.refactor.AddFriendsActivity.class.getName(), add.getComponent().getClassName());
		com.welvazo.catchyou.activity.friend.refactor.AddFriendsActivity addActivity =
				Robolectric.buildActivity(com.welvazo.catchyou.activity.friend.refactor.AddFriendsActivity.class, add).setup().get();
		idle();
		android.widget.ListView results = (android.widget.ListView) addActivity.findViewById(R.id.listView);
		search(addActivity, "小红");
		waitFor("search result", () -> results.getAdapter().getCount() == 1);
		// performItemClick with position 0 and id 0 runs the list's item listener, which queues
		// the profile intent.
		results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
		Intent open = shadowOf(addActivity).getNextStartedActivity();
		ProfileActivity profile = openProfile(open);
		assertEquals(b, profile.userId);
		// As strangers, the right button opens the request dialog.
		profile.findViewById(R.id.buttonStrangerRight).performClick();
		idle();
		typeIntoDialog("加个好友");
		waitFor("request sent", () -> toastIs(R.string.msg_success_relation_request));
		assertEquals(1, friendRequests("13800000002"));
	}

	/**
	 * Counts the given user's unread friend requests on the server, logging in directly, from
	 * timestamp 0.
	 */
	int friendRequests(String national) {
		try {
			return api(session(national), "notice/unread_friend_request", "timestamp", "0").getJSONArray("data").length();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The device's address book as the contacts provider gives it: id, name, one phone each. */
	public static class Contacts extends android.content.ContentProvider {
		/**
		 * Each row is id, display name, phone; the first phone has dashes.
		 */
		static final String[][] ROWS = { { "1", "小红", "138-0000-0002" }, { "2", "老王", "13800000003" }, { "3", "张三", "13900000009" } };

		@Override
		public boolean onCreate() {
			// Nothing to set up; the rows are static.
			return true;
		}

		@Override
		public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
			// URIs containing phones answer with the phone of the contact whose selection matches
			// contact_id = <id> exactly; other wording gives an empty cursor. Every other URI
			// lists all three contacts, each flagged as having a phone number.
			if (uri.toString().contains("phones")) {
				android.database.MatrixCursor c = new android.database.MatrixCursor(new String[] { "contact_id", "data1" });
				for (String[] r : ROWS) {
					if (selection.equals("contact_id = " + r[0])) {
						c.addRow(new Object[] { r[0], r[2] });
					}
				}
				return c;
			}
			android.database.MatrixCursor c = new android.database.MatrixCursor(new String[] { "_id", "display_name", "has_phone_number" });
			for (String[] r : ROWS) {
				c.addRow(new Object[] { r[0], r[1], "1" });
			}
			return c;
		}

		/**
		 * Type, insert, delete and update do nothing.
		 */
		@Override
		public String getType(android.net.Uri uri) {
			return null;
		}

		@Override
		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
			return null;
		}

		@Override
		public int delete(android.net.Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Friends from contacts: matched into already friends, using the app, not using; invite by SMS. */
	@Test
	public void contactFriendsMatchedAndSmsInvite() throws Exception {
		// Registered under the contacts authority, so the app's contacts queries reach the rows
		// above.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		addUser("13800000001", "阿明");
		addUser("13800000002", "小红");
		addUser("13800000003", "老王");
		makeFriends("13800000002", "13800000001");
		loginInApp("13800000001");
		// One friend is already loaded: the second user.
		com.welvazo.catchyou.activity.friend.refactor.AddFriendsActivity add = openAddFriends(1);
		add.findViewById(R.id.itemContact).performClick();
		Intent social = shadowOf(add).getNextStartedActivity();
		// socialType 1 comes from the contacts item; the Weibo item passes 2.
		assertEquals(1, social.getIntExtra("socialType", 0));
		Activity contacts = Robolectric.buildActivity(com.welvazo.catchyou.activity.friend.refactor.AddSocialFriendsActivity.class, social).setup().get();
		android.widget.ListView list = (android.widget.ListView) contacts.findViewById(R.id.listView);
		// Six rows: each of three sections is a header followed by one contact.
		waitFor("three sections", () -> list.getAdapter() != null && list.getAdapter().getCount() == 6,
				() -> list.getAdapter() == null ? "no adapter" : list.getAdapter().getCount() + " rows, toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		String[] rows = new String[6];
		for (int i = 0; i < 6; i++) {
			Object item = list.getAdapter().getItem(i);
			// Friend items render by toString; anything else is recorded as header.
			rows[i] = item instanceof com.welvazo.catchyou.activity.friend.refactor.FriendItem ? item.toString() : "header";
		}
		// Sections run friend, app user not yet a friend, non-user; the dashed phone still puts
		// the first contact with the seeded friend.
		assertEquals("[header, 小红, header, 老王, header, 张三]", java.util.Arrays.toString(rows));
		com.welvazo.view.listview.PinnedHeaderAdapter pinned = (com.welvazo.view.listview.PinnedHeaderAdapter) list.getAdapter();
		// Positions 2 and 4 are headers, 3 is a contact.
		assertTrue(pinned.isPinnedHeader(2) && pinned.isPinnedHeader(4) && !pinned.isPinnedHeader(3));
		View stranger = list.getAdapter().getView(5, null, list);
		// Selects the non-user at position 5; the right menu then sends the invite as an SMS
		// intent to that contact's number from ROWS.
		stranger.findViewById(R.id.button).performClick();
		idle();
		contacts.findViewById(R.id.layoutRightMenu).performClick();
		idle();
		Intent sms = shadowOf(contacts).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13900000009", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").length() > 0);
	}

	/** Share my location to WeChat: the map snapshot goes to the WeChat stand-in, the waiting dialog closes. */
	@Test
	public void shareLocationToWeChat() throws Exception {
		addUser("13800000001", "阿明");
		loginInApp("13800000001");
		// No friends seeded, so the list waits for zero rows.
		com.welvazo.catchyou.activity.friend.refactor.AddFriendsActivity add = openAddFriends(0);
		add.findViewById(R.id.itemWeixinCircle).performClick();
		idle();
		// The share shows a waiting dialog; the test passes once it closes without any toast.
		waitFor("snapshot shared", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(null, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	/** Friends from Weibo (stand-in): the mutual friends matched by the server, a post inviting one who is not using the app. */
	@Test
	public void weiboFriendsMatchedAndInvitePost() throws Exception {
		// Friends the Weibo SDK classes report, as uid:name pairs; cleared in finally so other
		// tests do not see them.
		System.setProperty("weibo.stub.friends", "2000001:小红微博,2000002:路人甲");
		try {
			addUser("13800000001", "阿明");
			// A server login with the first uid and no session, so that uid belongs to a server
			// account while the second has none.
			api(null, "account/login", "wb_uid", "2000001", "wb_token", "wb-token-b");
			loginInApp("13800000001");
			// the state Weibo binding leaves: the token with the app and the server
			String token = "wb-" + com.weibo.sdk.android.StubAccount.uid();
			api(appSession(), "account/bind", "wb_uid", String.valueOf(com.weibo.sdk.android.StubAccount.uid()), "wb_token", token);
			// The credential takes the same token; the second argument is passed as given.
			com.weibo.sdk.android.a_2 credential = new com.weibo.sdk.android.a_2(token, "604800");
			com.welvazo.weibo.WeiboSession.saveCredential(credential);
			assertTrue(AccountManager.saveAccountInfo(String.valueOf(com.weibo.sdk.android.StubAccount.uid()), token, null));
			// checkCredentials returns 1 once both are saved.
			assertEquals(1, AccountManager.checkCredentials());
			com.welvazo.catchyou.activity.friend.refactor.AddFriendsActivity add = openAddFriends(0);
			add.findViewById(R.id.itemSinaWeibo).performClick();
			Intent social = shadowOf(add).getNextStartedActivity();
			assertEquals(2, social.getIntExtra("socialType", 0));
			Activity weibo = Robolectric.buildActivity(com.welvazo.catchyou.activity.friend.refactor.AddSocialFriendsActivity.class, social).setup().get();
			android.widget.ListView list = (android.widget.ListView) weibo.findViewById(R.id.listView);
			// Four rows: a header and one friend in each of two sections, the matched user first,
			// the other second.
			waitFor("two sections", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
			assertEquals("小红微博", list.getAdapter().getItem(1).toString());
			assertEquals("路人甲", list.getAdapter().getItem(3).toString());
			// The invite button fills the post box with @name and a space.
			list.getAdapter().getView(3, null, list).findViewById(R.id.button).performClick();
			idle();
			EditText post = (EditText) weibo.findViewById(R.id.editText);
			assertTrue(post.getText().toString().startsWith("@路人甲 "));
			// Each check clicks the send menu again, idles and looks for the post-success toast.
			waitFor("invite posted", () -> {
				weibo.findViewById(R.id.layoutRightMenu).performClick();
				idle();
				return toastIs(R.string.post_success);
			}, () -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		} finally {
			System.clearProperty("weibo.stub.friends");
		}
	}
}
