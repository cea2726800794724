/*
 * Robolectric tests for the My tab, driving its screens in the app against a fresh LocalServer for
 * each test. @Before starts the server before the app is created and registers two users. Each
 * test logs in with loginInApp, walks from screen to screen through clicks and next(), and waits
 * on the state of each screen. The result is then checked on the server through a separate api
 * session. @After resets the shared account state and stops the server, so a test never sees
 * another test's login.
 */
package com.welvazo.catchyou.activity.my;

import com.welvazo.catchyou.JobTestSupport;
import static com.welvazo.catchyou.JobTestSupport.loginInApp;
import static com.welvazo.catchyou.JobTestSupport.naviButton;
import static com.welvazo.catchyou.JobTestSupport.next;
import static com.welvazo.catchyou.JobTestSupport.phone;
import static com.welvazo.catchyou.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.AppTool;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.my.friends.FriendViewHolder;
import com.welvazo.catchyou.contacts.ContactRepository;
import com.welvazo.catchyou.util.AppBroadcasts;
import com.welvazo.catchyou.test.DebugLocatingActivity;
import com.welvazo.catchyou.test.SocketTestActivity;
import com.welvazo.catchyou.test.TestAPIActivity;
import com.welvazo.catchyou.test.TestFileDownloadActivity;
import com.welvazo.catchyou.test.TestILBCActivity;
import com.welvazo.catchyou.test.TestLogActivity;
import com.welvazo.catchyou.test.WeiboTest2Activity;
import com.welvazo.catchyou.test.WeiboTestActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;


import server.LocalServer;

/** The My tab jobs, from the own profile tab and its friend lists, against the local server. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MyJobsTest {

	/**
	 * Both users share one password; phone() turns the national numbers into server ids for
	 * addUser, while session and loginInApp take them as they are.
	 */
	static final String PASSWORD = "secret1";
	static final String ME = "13800000021", FRIEND = "13800000022";

	/**
	 * A new server for each test: created in startServer and stopped in stopServer. friendId holds
	 * the id that addUser returned for FRIEND.
	 */
	LocalServer server;
	String friendId;

	@Before
	public void startServer() throws Exception {
		server = LocalServer.startForApp();
		RuntimeEnvironment.getApplication(); // App starts now, with the local server's address
		AccountManager.initModules(); // the logout reset: tests share the app's static state, as one process does
		// My own id isn't kept here; tests read it from AccountManager after the in-app login, or
		// from session(ME)[0].
		server.addUser(phone(ME), PASSWORD, "阿明");
		friendId = server.addUser(phone(FRIEND), PASSWORD, "小红");
	}

	@After
	public void stopServer() {
		// The account reset runs before the server stops, so the next test's @Before starts from
		// the same reset state as this one.
		AccountManager.initModules();
		AppTool.shutdown();
		server.stop();
	}

	/**
	 * Acts on the most recently shown dialog; an id that is not in that dialog makes findViewById
	 * return null and the click throw.
	 */
	static void clickDialogButton(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("a dialog shows", dialog);
		dialog.findViewById(id).performClick();
	}

	/** Taps the list row of the given user. */
	static void tapRow(MyFriendsBaseActivity list, String userId) {
		// Only the rows the list has already laid out are searched, so layout must run first. The
		// child index is passed as both the position and the row id.
		ListView lv = list.listView;
		for (int i = 0; i < lv.getChildCount(); i++) {
			View row = lv.getChildAt(i);
			if (row.getTag() instanceof FriendViewHolder && userId.equals(((FriendViewHolder) row.getTag()).userInfo.userId)) {
				lv.performItemClick(row, i, i);
				return;
			}
		}
		// A missing row fails the test here instead of letting the later wait time out.
		throw new AssertionError("no row for " + userId);
	}

	/**
	 * Same search as tapRow, but returns the row's holder, so a test can flip its openToggle
	 * directly.
	 */
	static FriendViewHolder row(MyFriendsBaseActivity list, String userId) {
		ListView lv = list.listView;
		for (int i = 0; i < lv.getChildCount(); i++) {
			Object tag = lv.getChildAt(i).getTag();
			if (tag instanceof FriendViewHolder && userId.equals(((FriendViewHolder) tag).userInfo.userId)) {
				return (FriendViewHolder) tag;
			}
		}
		throw new AssertionError("no row for " + userId);
	}

	/**
	 * Measures and lays out the whole window at exactly 480 by 800, so the list creates the row
	 * views that tapRow and row search through.
	 */
	static void layout(Activity a) {
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	/**
	 * session is the pair {user_id, token} that session() returns, or one built from
	 * AccountManager.
	 */
	JSONObject api(String[] session, String path, String... params) throws Exception {
		return JobTestSupport.api(server, session, path, params);
	}

	/** A login outside the app (the other user's phone, or a check after the job); returns {user_id, token}. */
	String[] session(String national) throws Exception {
		return JobTestSupport.session(server, national, PASSWORD);
	}

	void makeFriends(String a, String b) throws Exception {
		JobTestSupport.makeFriends(server, a, b, PASSWORD);
	}

	/** How the server sees my relation to the friend (checked after the job, as me). */
	JSONObject myRelationToFriend() throws Exception {
		// A fresh outside login as me. Callers mask bits of relation (4, 0x10) or read notify and
		// his_time_end.
		return api(session(ME), "profile/user", "user_id", friendId).getJSONObject("data").getJSONObject("relation");
	}

	/** Logs in, opens the My tab and from its "remind nearby" row the friend lists menu. */
	MyFriendsActivity openFriendLists() throws Exception {
		loginInApp(ME, PASSWORD);
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		my.findViewById(R.id.settingTextItemViewRemindNearBy).performClick();
		// next returns the screen that the click started, as the given class.
		MyFriendsActivity menu = next(MyFriendsActivity.class);
		return menu;
	}

	/** Pull to refresh on a list: profile/friends into the local store. */
	static void loadFriends(MyFriendsBaseActivity list) {
		list.listView.refresh();
		// Only proves that at least one contact is cached, so callers still wait on their own
		// adapter.
		waitFor("friends loaded", () -> ContactRepository.getCachedContacts() != null && ContactRepository.getCachedContacts().size() > 0);
	}

	<T extends MyFriendsBaseActivity> T openList(MyFriendsActivity menu, int rowId, Class<T> cls) throws Exception {
		menu.findViewById(rowId).performClick();
		T list = next(cls);
		// A screen that finishes instead of showing rows also ends the wait, so a list that closes
		// itself doesn't stall the test.
		waitFor("rows", () -> list.adapter.getItemCount() > 0 || list.isFinishing());
		layout(list);
		return list;
	}

	/** My tab: my profile from profile/myself; hide and then show my location, each after its confirm. */
	@Test
	public void myTabProfileAndHideShowLocation() throws Exception {
		makeFriends(ME, FRIEND);
		loginInApp(ME, PASSWORD);
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		// The name comes from the nick given to addUser, loaded through profile/myself when the
		// screen is set up.
		assertEquals("阿明", my.userProfile.getDisplayName());
		// the name changed on another phone of mine; tapping the My tab again refreshes (profile/myself)
		api(new String[] { AccountManager.getUserId(), AccountManager.getToken() }, "account/edit", "nick", "阿明明");
		AppBroadcasts.sendTabId(2);
		waitFor("my profile", () -> "阿明明".equals(my.userProfile.getDisplayName()));

		// The left nav button toggles hiding; each press needs the confirm dialog's positive
		// button. user_status goes to 1 after the first press and back to 0 after the second.
		naviButton(my, R.id.relativeLayoutNaviBarLeft).performClick();
		clickDialogButton(R.id.btn_positive);
		String[] friend = session(FRIEND);
		// the reply reaches the screen after the server has stored it
		waitFor("hidden on the server and on the screen", () -> statusSeenBy(friend) == 1 && my.userProfile.userStatus == 1);

		naviButton(my, R.id.relativeLayoutNaviBarLeft).performClick();
		clickDialogButton(R.id.btn_positive);
		waitFor("shown on the server", () -> statusSeenBy(friend) == 0);
	}

	/**
	 * Reads my user_status as another user sees it. Any failure of the call becomes an
	 * AssertionError carrying its cause.
	 */
	int statusSeenBy(String[] viewer) {
		try {
			return api(viewer, "profile/user", "user_id", AccountManager.getUserId()).getJSONObject("data").getInt("user_status");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Special focus: the add screen marks the ticked friend, the list's switch unmarks it. */
	@Test
	public void specialFocusMarkAndUnmark() throws Exception {
		makeFriends(ME, FRIEND);
		MyFriendsActivity menu = openFriendLists();
		menu.findViewById(R.id.settingSimpleTextItemViewSpecial).performClick();
		MyFriendsSpecialActivity special = next(MyFriendsSpecialActivity.class);
		loadFriends(special);
		naviButton(special, R.id.relativeLayoutNaviBarRight).performClick();
		MyFriendsSpecialAddActivity add = next(MyFriendsSpecialAddActivity.class);
		waitFor("candidates", () -> add.adapter.getItemCount() == 1);
		layout(add);
		tapRow(add, friendId);
		naviButton(add, R.id.relativeLayoutNaviBarRight).performClick();
		waitFor("marked", () -> add.isFinishing());

		// Reopened from the menu to read the server's new state; one row shows that the mark was
		// stored.
		MyFriendsSpecialActivity again = openList(menu, R.id.settingSimpleTextItemViewSpecial, MyFriendsSpecialActivity.class);
		assertEquals(1, again.adapter.getItemCount());
		row(again, friendId).openToggle.setChecked(false);
		// The left nav button leaves the list; the screen finishing is what the wait takes as the
		// change being sent.
		naviButton(again, R.id.relativeLayoutNaviBarLeft).performClick();
		waitFor("unmarked", () -> again.isFinishing());
		// Bit 4 of relation must be clear, e.g. relation 5 & 4 = 4 would still be marked, while 1
		// & 4 = 0 passes.
		assertEquals(0, myRelationToFriend().getInt("relation") & 4);
	}

	/** Who sees me: the add screen's duration picker sets the window, sent by permission/edit. */
	@Test
	public void whoSeesMeWithDurationPicker() throws Exception {
		makeFriends(ME, FRIEND);
		String[] friend = session(FRIEND);
		// Closes my window to the friend first, so only the picker can have opened it.
		api(session(ME), "permission/edit", "user_id", friendId, "time_start", "0", "time_end", "0");
		MyFriendsActivity menu = openFriendLists();
		menu.findViewById(R.id.settingSimpleTextItemViewSeeMe).performClick();
		MyFriendsSeeMeActivity seeMe = next(MyFriendsSeeMeActivity.class);
		loadFriends(seeMe);
		naviButton(seeMe, R.id.relativeLayoutNaviBarRight).performClick();
		MyFriendsSeeMeAddActivity add = next(MyFriendsSeeMeAddActivity.class);
		waitFor("candidates", () -> add.adapter.getItemCount() == 1);
		layout(add);
		tapRow(add, friendId);
		// Tapping the row opens the duration picker, and OK accepts its current choice.
		clickDialogButton(R.id.btn_ok);
		naviButton(add, R.id.relativeLayoutNaviBarRight).performClick();
		waitFor("sent", () -> add.isFinishing());
		JSONObject seen = api(friend, "profile/user", "user_id", AccountManager.getUserId()).getJSONObject("data").getJSONObject("relation");
		// his_time_end is either -1 or a time in seconds later than now, seen from the friend's
		// side of the relation.
		assertTrue("window open: " + seen, seen.getLong("his_time_end") == -1 || seen.getLong("his_time_end") > System.currentTimeMillis() / 1000);
	}

	/** Open to me: the add screen asks the ticked friend with a message (permission/request). */
	@Test
	public void openToMeRequest() throws Exception {
		makeFriends(ME, FRIEND);
		String[] friend = session(FRIEND);
		// The friend first closes any window toward me, so the screen offers him as someone to
		// ask.
		api(friend, "permission/edit", "user_id", session(ME)[0], "time_start", "0", "time_end", "0");
		MyFriendsActivity menu = openFriendLists();
		menu.findViewById(R.id.settingSimpleTextItemViewOpenToMe).performClick();
		MyFriendsOpenToMeActivity open = next(MyFriendsOpenToMeActivity.class);
		loadFriends(open);
		naviButton(open, R.id.relativeLayoutNaviBarRight).performClick();
		MyFriendsOpenToMeAddActivity add = next(MyFriendsOpenToMeAddActivity.class);
		waitFor("candidates", () -> add.adapter.getItemCount() == 1);
		layout(add);
		tapRow(add, friendId);
		// Tapping the row opens an input dialog for the request message; OK stores it before the
		// right nav button sends.
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.edit_input)).setText("让我看看你在哪");
		input.findViewById(R.id.btn_ok).performClick();
		naviButton(add, R.id.relativeLayoutNaviBarRight).performClick();
		waitFor("requested", () -> add.isFinishing());
		JSONArray notices = api(friend, "notice/unread_permission", "timestamp", "0").getJSONArray("data");
		// The friend's unread permission notices must carry the typed message somewhere in their
		// JSON.
		assertTrue("request notice: " + notices, notices.toString().contains("让我看看你在哪"));
	}

	/** Nearby reminders: the add screen turns them on, the list's switch off (permission/edit notify). */
	@Test
	public void nearbyReminderOnAndOff() throws Exception {
		makeFriends(ME, FRIEND);
		MyFriendsActivity menu = openFriendLists();
		menu.findViewById(R.id.settingSimpleTextItemViewNearby).performClick();
		MyFriendsNearByActivity nearby = next(MyFriendsNearByActivity.class);
		loadFriends(nearby);
		naviButton(nearby, R.id.relativeLayoutNaviBarRight).performClick();
		MyFriendsNearByAddActivity add = next(MyFriendsNearByAddActivity.class);
		waitFor("candidates", () -> add.adapter.getItemCount() == 1);
		layout(add);
		tapRow(add, friendId);
		naviButton(add, R.id.relativeLayoutNaviBarRight).performClick();
		waitFor("notify on", () -> add.isFinishing());

		MyFriendsNearByActivity again = openList(menu, R.id.settingSimpleTextItemViewNearby, MyFriendsNearByActivity.class);
		row(again, friendId).openToggle.setChecked(false);
		naviButton(again, R.id.relativeLayoutNaviBarLeft).performClick();
		waitFor("notify off", () -> again.isFinishing());
		// notify set to 0 means the list's switch turned reminders off on the server.
		assertEquals(0, myRelationToFriend().getInt("notify"));
	}

	/** Blacklist: pull to refresh loads relation/blacklist, switching a user off unblocks him. */
	@Test
	public void blacklistUnblack() throws Exception {
		// The block is made through the server before the app logs in; no friendship is made here.
		api(session(ME), "relation/black", "user_id", friendId);
		MyFriendsActivity menu = openFriendLists();
		menu.findViewById(R.id.settingSimpleTextItemViewBlack).performClick();
		MyFriendsBlackActivity black = next(MyFriendsBlackActivity.class);
		// Refreshed directly: loadFriends waits for cached contacts, and this test makes no
		// friends.
		black.listView.refresh();
		waitFor("blocked user listed", () -> black.adapter.getItemCount() == 1);
		layout(black);
		row(black, friendId).openToggle.setChecked(false);
		naviButton(black, R.id.relativeLayoutNaviBarLeft).performClick();
		waitFor("unblocked", () -> black.isFinishing());
		// Bit 0x10 of relation must be clear, e.g. 0x11 & 0x10 = 16 would still be blocked, while
		// 0x01 & 0x10 = 0 passes.
		assertEquals(0, myRelationToFriend().getInt("relation") & 0x10);
	}

	/** The debug screens: each opens by an explicit intent; the socket screen connects to the local server. */
	@Test
	public void debugScreensOpen() {
		Class<?>[] screens = { TestAPIActivity.class, TestFileDownloadActivity.class, WeiboTest2Activity.class,
				DebugLocatingActivity.class, TestILBCActivity.class, TestLogActivity.class, WeiboTestActivity.class };
		for (Class<?> cls : screens) {
			// Each screen is started by an explicit intent naming the app's package and the class.
			// A child under the content view shows that the layout was set.
			Activity a = Robolectric.buildActivity(cls.asSubclass(Activity.class), new Intent().setClassName("com.welvazo.catchyou", cls.getName())).setup().get();
			assertTrue(cls.getSimpleName(), ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount() > 0);
		}
		SocketTestActivity socket = Robolectric.buildActivity(SocketTestActivity.class).setup().get();
		socket.findViewById(R.id.buttonConnectMytag).performClick();
		TextView counter = (TextView) socket.findViewById(R.id.textViewCounterMytag);
		// The wait passes once any event has changed the ending of the counter text; the
		// disconnect afterwards closes the socket before stopServer.
		waitFor("socket events", () -> !counter.getText().toString().endsWith("event:0"));
		socket.findViewById(R.id.buttonDisconnectMytag).performClick();
	}
}
