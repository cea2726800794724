/*
 * Integration tests that start a local server before each case. After each case they reset the
 * account modules, shut the app tools down and stop the server, so every case begins signed out on
 * a fresh server. Most cases sign in through logIn, which registers a user on the server, calls
 * the app's login API and creates the local user from the reply. API calls report through
 * JobTestSupport.Result, whose await runs the main looper until a callback fires, and other users
 * act through otherPhone, plain HTTP requests outside the app. The assertions read stored database
 * rows, the notifications Robolectric recorded and the IM link's state.
 */
package com.welvazo.catchyou;

import static com.welvazo.catchyou.JobTestSupport.waitFor;
import com.welvazo.catchyou.JobTestSupport.Result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.catchyou.api.RequestHelper;
import com.welvazo.catchyou.api.protocol.base.EmptyResponse;
import com.welvazo.catchyou.api.tag.TagEntryRequest;
import com.welvazo.catchyou.contacts.TagRepository;
import com.welvazo.catchyou.api.protocol.account.LoginResponse;
import com.welvazo.catchyou.api.protocol.account.RegisterRequest;
import com.welvazo.catchyou.connect.ImMessageParser;
import com.welvazo.catchyou.connect.SocketManagerProvider;
import com.welvazo.catchyou.connect.message.MessageContentSCMsg;
import com.welvazo.catchyou.connect.message.base.ScJsonErrorMessage;
import com.welvazo.catchyou.dao.ChatDao;
import com.welvazo.catchyou.dao.SettingDao;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.model.AccountProfile;
import com.welvazo.catchyou.model.GeoPoint;
import com.welvazo.catchyou.model.GroupNotice;
import com.welvazo.catchyou.model.Tag;
import com.welvazo.catchyou.notice.parser.FriendRequestParser;
import com.welvazo.catchyou.notice.parser.TimestampRequest;
import com.welvazo.catchyou.model.Message2;
import com.welvazo.catchyou.service.CommunicationService;
import com.welvazo.catchyou.util.VersionChecker;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;
import com.welvazo.sdk.file.FileUtility;
import com.welvazo.sdk.socket.IMConnection;
import com.welvazo.sdk.util.DeviceInfo;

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

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import server.LocalServer;

/**
 * The core layers against the local server: the app start, the API client with its models and the
 * user database (login, profile, post-login sync, notice summary), IM frames and the IM link that
 * CommunicationService keeps, and the database switch at logout.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON) // App.onCreate must see the local server's address
public class CoreJobsTest {

	/**
	 * The phone in the app's wire form: national number shifted left 16 bits plus 86, the same
	 * value JobTestSupport.phone("13800000001") gives.
	 */
	static final long PHONE = 86 + (13800000001L << 16);

	LocalServer server;

	@Before
	public void start() throws Exception {
		// The server must be running before the assertion below first touches the lazy
		// application, whose onCreate reads the server's address.
		server = LocalServer.startForApp();
		assertTrue(RuntimeEnvironment.getApplication() instanceof App);
	}

	@After
	public void stop() {
		AccountManager.initModules(); // the logout reset: prefs, cached profile, database name, IM link
		AppTool.shutdown();
		server.stop();
	}

	/** account/login, the user database from user.sqlite, profile/myself stored and read back. */
	LoginResponse logIn(String nick) throws Exception {
		String userId = server.addUser(PHONE, "secret", nick);
		RegisterRequest request = new RegisterRequest();
		request.phone = PHONE;
		// addUser takes the plain password, while the login sends its MD5, the form the app itself
		// sends.
		request.password = FileUtility.md5("secret");
		Result login = new Result();
		ApiClient.login(request, login);
		// await returns whatever reached the callback, so this cast throws a ClassCastException if
		// the login ended in an SdkException or a Throwable instead.
		LoginResponse data = (LoginResponse) login.await();
		assertEquals(userId, data.userId);
		assertEquals(2, data.isRegistered);
		// createUser switches the app to this user's own database, which every later DAO read in
		// these tests depends on.
		assertTrue(AccountManager.createUser(data.userId, data.token, data.id, data.isRegistered, Integer.MIN_VALUE));
		assertTrue(AccountManager.isRegistered());
		return data;
	}

	@Test
	public void loginStoresTheProfileInTheUsersDatabase() throws Exception {
		LoginResponse data = logIn("小明");
		Result profile = new Result();
		ApiClient.getMyProfile(profile);
		// The failure message shows what did arrive: a ResultCallback means success, and an
		// SdkException or Throwable means the call failed.
		assertTrue(String.valueOf(profile.value), profile.await() instanceof ResultCallback);

		// With the cached account cleared, the values asserted below must come from what
		// getMyProfile stored in the database.
		AccountManager.setAccount(null);
		AccountProfile me = AccountManager.loadAccount();
		assertNotNull(me);
		assertEquals(data.userId, me.userId);
		assertEquals("小明", me.profile.nick);
		assertEquals("xiaoming", me.profile.nickPinyin);
		assertEquals(PHONE, me.account.phone);
		assertEquals("小明", UserDao.getNoteOrNick(data.userId));
		assertNotEquals("the placeholder Wi-Fi address is no device id", FileUtility.md5("02:00:00:00:00:00"),
				DeviceInfo.getDeviceId2(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void startLoginSyncsTagsAndAddsTheHelperConversation() throws Exception {
		logIn("小明");
		Tag home = new Tag();
		home.tagName = "家";
		home.location = new GeoPoint(39.9, 116.4);
		TagEntryRequest create = new TagEntryRequest();
		create.tagData = home;
		Result created = new Result();
		// The tag is created on the server before startLogin, so only the post-login sync can
		// bring it into the local tag table.
		RequestHelper.request("tag/create", create, created, new EmptyResponse());
		assertTrue(String.valueOf(created.await()), created.value instanceof ResultCallback);

		AccountManager.startLogin();
		// Both results must hold together: the sync works in the background and lands on the main
		// looper, which waitFor keeps running.
		waitFor("the post-login sync", () -> ChatDao.getSpecialConversation() != null
				&& TagRepository.queryAllTags().size() == 1);
		List<Tag> tags = TagRepository.queryAllTags();
		assertEquals("家", tags.get(0).tagName);
		assertEquals(39.9, tags.get(0).location.latitude, 1e-9);
	}

	/** Another user's phone: a plain request to the local server. */
	JSONObject otherPhone(String path, String... params) throws Exception {
		// params must come in name, value pairs, because an odd count throws at params[i + 1];
		// ("phone", "1") gives device_id=other&phone=1.
		StringBuilder q = new StringBuilder("device_id=other");
		for (int i = 0; i < params.length; i += 2) {
			q.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getHttpPort() + "/index.php/" + path + "?" + q)
				.openConnection();
		try (InputStream in = c.getInputStream()) {
			JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			// optInt reads a missing errcode as 0, so only an explicit nonzero code fails here;
			// optJSONObject returns null when the reply has no data.
			assertEquals(path + ": " + reply, 0, reply.optInt("errcode"));
			return reply.optJSONObject("data");
		}
	}

	@Test
	public void friendRequestBecomesAnUnreadNoticeConversation() throws Exception {
		LoginResponse me = logIn("小明");
		// The second user's national number is 13800000002, put into the same wire form as PHONE.
		long phoneB = 86 + (13800000002L << 16);
		server.addUser(phoneB, "secret", "小红");
		JSONObject b = otherPhone("account/login", "phone", String.valueOf(phoneB), "password", FileUtility.md5("secret"));
		// The second user sends the request from its own session, naming the signed-in user as the
		// one asked.
		otherPhone("relation/request", "my_uid", b.getString("user_id"), "token", b.getString("token"),
				"user_id", me.userId, "match_by", "0", "message", "我是小红");

		Result summary = new Result();
		ApiClient.getUnreadMessageCount(new TimestampRequest(), summary);
		assertTrue(String.valueOf(summary.await()), summary.value instanceof ResultCallback);
		// Exactly one unread item: the single pending friend request pulled in by the summary
		// call.
		assertEquals(1, ChatDao.getTotalUnread());
		GroupNotice requests = (GroupNotice) ChatDao.getRecentConversations(10).get(0);
		assertEquals(1, requests.noticeMainType);
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The posted notification's text must be the notice's show string.
		assertEquals(requests.show, shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());
	}

	@Test
	public void everyAcceptedRequestInTheListAddsItsFriend() throws Exception {
		LoginResponse me = logIn("小明");
		for (int i = 0; i < 2; i++) {
			// i = 0 and 1 give the national numbers 13800000002 and 13800000003, each shifted into
			// wire form.
			long phone = 86 + ((13800000002L + i) << 16);
			server.addUser(phone, "secret", "好友" + i);
			JSONObject other = otherPhone("account/login", "phone", String.valueOf(phone), "password", FileUtility.md5("secret"));
			String friend = other.getString("user_id");
			// Here the signed-in user sends each request with its own uid and token, and each new
			// user answers it with action 1 from its own session.
			String request = otherPhone("relation/request", "my_uid", me.userId, "token", me.token, "user_id", friend)
					.getString("request_id");
			otherPhone("relation/response", "my_uid", friend, "token", other.getString("token"), "request_id", request, "action", "1");
		}
		Result list = new Result();
		// The list holds both answers, and the parser must store a friend for each entry, so the
		// count below must reach 2.
		RequestHelper.request("notice/unread_friend_request", new TimestampRequest(), list, new FriendRequestParser());
		assertTrue(String.valueOf(list.await()), list.value instanceof ResultCallback);
		assertEquals("both new friends are stored", 2, UserDao.countFriends());
	}

	@Test
	public void newerVersionOnTheServerIsSavedAndAnnounced() throws Exception {
		// The latest and minimum versions go in as packed integers; the test expects the first to
		// read back as "1.1.0".
		server.setVersion(0x010100, 0x010000, "http://127.0.0.1:" + server.getHttpPort() + "/catchyou.apk");
		Result check = new Result();
		VersionChecker.checkVersionAsync(check);
		assertTrue(String.valueOf(check.await()), check.value instanceof ResultCallback);
		assertEquals("1.1.0", VersionChecker.getLatestVersionName());
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(notifications).getNotification(6000));
	}

	@Test
	public void wrongPasswordIsAnApiErrorAndStoresNothing() throws Exception {
		server.addUser(PHONE, "secret", "小明");
		RegisterRequest request = new RegisterRequest();
		request.phone = PHONE;
		// Right user, wrong password hash.
		request.password = FileUtility.md5("wrong");
		Result login = new Result();
		ApiClient.login(request, login);
		Object reply = login.await();
		assertTrue(String.valueOf(reply), reply instanceof SdkException);
		// The server's error reaches onApiError as an SdkException, not onFailure, and no local
		// user id is set.
		assertEquals(10032, ((SdkException) reply).getCode());
		assertNull(AccountManager.getUserId());
	}

	@Test
	public void communicationServiceLogsTheImLinkIn() throws Exception {
		final LoginResponse data = logIn("小红");
		// startCommand passes flags 0 and start id 1; the service then opens the IM link for the
		// user signed in above.
		Robolectric.buildService(CommunicationService.class).create().startCommand(0, 1);
		final IMConnection connection = SocketManagerProvider.getSocketManager();
		// The IM login completes off the main thread, so its state is polled while the looper
		// runs.
		waitFor("auth.login", () -> connection.isLoggedIn());
		assertEquals(data.userId, connection.getUserId());
	}

	@Test
	public void imFramesAreParsedAndTheMessageStored() {
		// A local user is made without the server, since the frame checks need only a user
		// database for ChatDao.
		assertTrue(AccountManager.createUser("2001", "token", "2001", 2, Integer.MIN_VALUE));
		ImMessageParser parser = new ImMessageParser(null);
		MessageContentSCMsg in = (MessageContentSCMsg) parser.parse("{\"ver\":1,\"cmd\":\"message.content\",\"id\":\"s1\","
				+ "\"data\":{\"user_id\":\"3001\",\"content_type\":\"text/plain\",\"content\":\"你好\","
				+ "\"message_id\":\"m1\",\"timestamp\":100}}");
		// getMessageId gives the frame's id, s1; the stored row is keyed by message_id m1 inside
		// data.
		assertEquals("s1", in.getMessageId());
		assertEquals("你好", in.messageContent.content);
		// onReceived stores the message under its sender with a null groupId and raises that
		// sender's unread count to 1.
		in.onReceived();
		Message2 stored = ChatDao.getMessage("m1");
		assertEquals("3001", stored.userId);
		assertNull(stored.groupId);
		assertEquals(1, ChatDao.getUnreadCount("3001", null));
		in.onResult(false); // not shown on a screen: a notification
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());
		assertEquals("你好", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());

		ScJsonErrorMessage error = (ScJsonErrorMessage) parser.parse(
				"{\"ver\":1,\"cmd\":\"message.content\",\"id\":\"local-7\",\"error_code\":530}");
		// The frame's error_code 530 is 0x0212 in hex; the error object also keeps the frame's id
		// and cmd.
		assertEquals(0x0212, error.getErrorCode());
		assertEquals("local-7", error.getMessageId());
		assertEquals("message.content", error.getCommand());
		// A frame with ver 2 yields null from parse rather than a message.
		assertNull(parser.parse("{\"ver\":2,\"cmd\":\"system.heartbeat\",\"data\":{}}"));
	}

	@Test
	public void afterLogoutTheNextUserGetsHisOwnDatabase() {
		assertTrue(AccountManager.createUser("2001", "token", "2001", 2, Integer.MIN_VALUE));
		// The setting is stored as false in the database of user 2001 only.
		assertTrue(SettingDao.setEnableLocationRecommend(false));
		assertEquals(false, SettingDao.isEnableLocationRecommend());
		AccountManager.initModules();
		// After initModules, creating user 2002 switches to that user's database, where the
		// setting was never written.
		assertTrue(AccountManager.createUser("2002", "token", "2002", 2, Integer.MIN_VALUE));
		// a setting never stored reads as true
		assertEquals(true, SettingDao.isEnableLocationRecommend());
	}
}
