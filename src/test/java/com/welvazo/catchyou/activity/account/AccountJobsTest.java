/*
 * Drives the app's account flows end to end under Robolectric. Each test builds real activities,
 * clicks their views, and checks the next started screen, the dialog or toast shown, and what
 * AccountManager and the local server hold afterwards. LocalServer answers the app's network
 * calls. Tests seed it with users, versions and Renren sign-ins, and read it back directly or over
 * plain HTTP through serverLogin and serverGet. Helpers chain screens in order: open pops the next
 * intent a screen started and builds that activity, so every step must consume the intents started
 * before it.
 */
package com.welvazo.catchyou.activity.account;

import static com.welvazo.catchyou.JobTestSupport.idle;
import static com.welvazo.catchyou.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.welvazo.catchyou.App;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.activity.LaunchActivity;
import com.welvazo.catchyou.activity.MainTabHostActivity;
import com.welvazo.catchyou.activity.WebViewActivity;
import com.welvazo.catchyou.activity.other.ImageDetailActivity;
import com.welvazo.catchyou.activity.system.FeedbackActivity;
import com.welvazo.catchyou.activity.system.InviteByWeiboActivity;
import com.welvazo.catchyou.activity.system.MessageSettingActivity;
import com.welvazo.catchyou.activity.system.PhoneInfoActivity;
import com.welvazo.catchyou.activity.system.SystemSettingActivity;
import com.welvazo.catchyou.activity.system.WeiboInfoActivity;
import com.welvazo.catchyou.dao.SettingDao;
import com.welvazo.catchyou.view.SettingSwitchItemView;
import android.widget.EditText;
import com.welvazo.catchyou.ServerConfig;
import com.welvazo.sdk.file.FileUtility;
import com.welvazo.uisdk.dialog.ConfirmDialog;
import com.welvazo.catchyou.view.SettingEditItemView;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.app.Dialog;
import android.widget.TabHost;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import server.LocalServer;

/**
 * Runs on RobolectricTestRunner, so the manifest's Application and the app's resources are loaded.
 * Activities here are built directly with Robolectric.buildActivity and never go through a
 * launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Assigned in startServer before each test and stopped in stopServer after it. Tests add users
	 * to it, set its published version, sign in Renren users and read the feedback it received.
	 */
	LocalServer server;

	@Before
	public void startServer() throws Exception {
		// Each test works against the instance returned here, and the same instance is the one
		// stopped after the test.
		server = LocalServer.startForApp();
		// statics outlive a Robolectric test: every test starts logged out
		AccountManager.initModules();
	}

	@After
	public void stopServer() {
		// The account is reset again after the test, so whatever runs next in the same process
		// also starts with no login left over from this class.
		AccountManager.initModules();
		// The server is stopped last, after the account reset.
		server.stop();
	}

	/**
	 * Casts the found view to SettingEditItemView. An id naming another kind of view throws
	 * ClassCastException, and an id missing from the layout throws NullPointerException.
	 */
	private static void setValue(Activity activity, int id, String value) {
		((SettingEditItemView) activity.findViewById(id)).setValue(value);
	}

	/** The right button of the navi bar (NaviBar puts it into this slot). */
	private static void clickNaviRight(Activity activity) {
		((android.view.ViewGroup) activity.findViewById(R.id.relativeLayoutNaviBarRight)).getChildAt(0).performClick();
	}

	/**
	 * Moves a flow one screen forward. It takes the intent that `from` started, checks it targets
	 * `type`, and builds that activity with the intent's extras.
	 */
	private static <T extends Activity> T open(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent from the queue. Two calls on one screen
		// therefore see its first start and then its second. With nothing started it returns null,
		// and the assertion below throws on getComponent.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Class names are compared as strings, so a flow that branches to another screen fails
		// here with both names shown.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup() runs create, start, postCreate and resume, so the returned screen has its views
		// and listeners in place.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Returns the intent the click started, or null when the click started nothing. Unlike open,
	 * it builds no activity.
	 */
	private static Intent click(android.app.Activity activity, int id) {
		activity.findViewById(id).performClick();
		// The zero idle from JobTestSupport sits between the click and the read, so work the click
		// queued gets its turn before the queue is checked.
		idle(0);
		// The intent is consumed here, so later reads on the same activity see only newer starts.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void appStartsOnLaunchScreenWithItsButtons() {
		// The Application is the manifest's App class, which confirms the whole app and not a bare
		// context is under test.
		assertTrue(RuntimeEnvironment.getApplication() instanceof App);
		ActivityController<LaunchActivity> c = Robolectric.buildActivity(LaunchActivity.class).setup();
		LaunchActivity launch = c.get();
		// Before any time passes, the button row is GONE.
		assertEquals(View.GONE, launch.findViewById(R.id.linearButtons).getVisibility());
		// After 1000 ms of idling the row must be VISIBLE, so the screen reveals it on a delay
		// shorter than that.
		idle(1000);
		assertEquals(View.VISIBLE, launch.findViewById(R.id.linearButtons).getVisibility());
		// isShown also requires every parent to be visible, so this checks that each button is
		// actually on screen and not just flagged visible.
		for (int id : new int[] { R.id.buttonLogin, R.id.buttonRegister, R.id.linearLayoutWeibo, R.id.linearLayoutRenren }) {
			assertTrue(launch.findViewById(id).isShown());
		}
		Intent login = click(launch, R.id.buttonLogin);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Building each started screen checks that it can be created from the intent it was given,
		// without looking at its contents.
		Robolectric.buildActivity(LoginActivity.class, login).setup();
		Intent register = click(launch, R.id.buttonRegister);
		assertEquals(RegisterPhoneActivity.class.getName(), register.getComponent().getClassName());
		Robolectric.buildActivity(RegisterPhoneActivity.class, register).setup();
		// The launch screen is taken through pause, stop and destroy, so its teardown runs with no
		// exception.
		c.pause().stop().destroy();
	}

	@Test
	public void logsInWithPhoneAndPasswordIntoTheMainScreen() throws Exception {
		// Users are keyed by the phone number shifted left 16 bits, with 86 added in the low bits.
		// serverLogin, getPhone and every addUser call below use the same packing.
		server.addUser((13800138000L << 16) + 86, "secret1", "小明");
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		idle(1000);
		launch.findViewById(R.id.buttonLogin).performClick();
		final LoginActivity login = open(launch, LoginActivity.class);

		// an empty password is refused on the screen, nothing is sent
		setValue(login, R.id.settingEditItemViewAccount, "13800138000");
		// Only the account is filled in at this point, so the empty password is what gets refused.
		clickNaviRight(login);
		assertEquals(login.getString(R.string.login_input_pwd), ShadowToast.getTextOfLatestToast());
		// loginCall is still null, which shows no request object was created for the refused
		// attempt.
		assertTrue(login.loginCall == null);

		// a wrong password shows the server's refusal
		setValue(login, R.id.settingEditItemViewPwd, "wrong12");
		clickNaviRight(login);
		// A wrong password does not finish the screen. The test waits for the dialog that carries
		// a confirm_message view and ignores any dialog shown before it.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.confirm_message) != null); // the error, not the loading dialog
		TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.confirm_message);
		// The server's mismatch refusal is shown with the app's own string for it, not with raw
		// server text.
		assertEquals(login.getString(R.string.LOGIN_PHONE_PWD_MISMATCH_MSG), message.getText().toString());
		// The error dialog is dismissed so the next waitFor cannot match it again.
		ShadowDialog.getLatestDialog().dismiss();

		setValue(login, R.id.settingEditItemViewPwd, "secret1");
		clickNaviRight(login);
		// peek leaves the intent in the queue, so getNextStartedActivity below can still read it.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		// By the time the main screen is started, the login is stored and the display name comes
		// from the server's user record.
		assertTrue(AccountManager.isRegistered());
		assertEquals("小明", AccountManager.loadAccount().getDisplayName());
		Intent main = shadowOf(login).getNextStartedActivity();
		assertEquals(MainTabHostActivity.class.getName(), main.getComponent().getClassName());
		// A fresh login asks the main screen to rebuild its tabs.
		assertTrue(main.getBooleanExtra("recreate", false));
		// Robolectric's TabHost shadow cannot clear tabs, so the main screen is opened on its first
		// tab without the "recreate" extra here.
		main.removeExtra("recreate");
		// Built from the login's own intent, so any other extras it carries still apply.
		MainTabHostActivity tabs = Robolectric.buildActivity(MainTabHostActivity.class, main).setup().get();
		TabHost host = tabs.getTabHost();
		// The main screen must register tabs tagged "0", "1" and "2". getSpecByTag returns null
		// for a missing tag.
		for (String tag : new String[] { "0", "1", "2" }) {
			assertTrue(shadowOf(host).getSpecByTag(tag) != null);
		}
	}

	/** The register screen, opened from the entry screen, once a code went to 13900139000. */
	private static RegisterPhoneActivity registerScreenWithCodeSent() throws Exception {
		// Starting from the launch screen, after its delayed buttons appear, follows the same path
		// as a user would.
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		idle(1000);
		launch.findViewById(R.id.buttonRegister).performClick();
		final RegisterPhoneActivity phone = open(launch, RegisterPhoneActivity.class);
		setValue(phone, R.id.settingEditItemViewPhone, "13900139000");
		clickNaviRight(phone);
		// The verification screen's start is peeked, not consumed, and is left for the caller to
		// open or drain.
		waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);
		return phone;
	}

	/** Registers 13900139000 from the entry screen; returns the profile screen it ends on. */
	private EditProfileActivity registerByPhone() throws Exception {
		final RegisterPhoneActivity phone = registerScreenWithCodeSent();
		// The verification screen is the intent registerScreenWithCodeSent left in the phone
		// screen's queue.
		final RegisterPhoneVerifyActivity verify = open(phone, RegisterPhoneVerifyActivity.class);
		// the code the server sent back is filled in
		String code = ((SettingEditItemView) verify.findViewById(R.id.settingEditItemViewVerifyCode)).getValue();
		// The field holds a six-character code already filled in, so the test never types one.
		assertEquals(6, code.length());
		clickNaviRight(verify);
		waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
		// After verification, AccountManager holds register state 1 before the profile is
		// completed.
		assertEquals(1, AccountManager.getRegisterState());
		return open(verify, EditProfileActivity.class);
	}

	/** After a code went to one number, a number the server sends none opens no verification. */
	@Test
	public void aRefusedCodeRequestIsNotTakenForTheCodeSentBefore() throws Exception {
		// This number is registered beforehand, so asking a code for it to register is refused.
		server.addUser((13100131000L << 16) + 86, "pass555", "老李");
		final RegisterPhoneActivity phone = registerScreenWithCodeSent();
		// Drains the verification start for 13900139000. The assertNull checks below then see only
		// starts made by the refused requests.
		shadowOf(phone).getNextStartedActivity();
		// registered already: each try is refused, and no verification opens
		setValue(phone, R.id.settingEditItemViewPhone, "13100131000");
		// The second attempt checks that the first refusal did not leave the earlier code in place
		// to open a verification on a later try.
		for (int attempt = 0; attempt < 2; attempt++) {
			clickNaviRight(phone);
			waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
					&& ShadowDialog.getLatestDialog().findViewById(R.id.confirm_message) != null);
			ShadowDialog.getLatestDialog().dismiss();
			// Each refusal shows an error dialog and starts no screen.
			assertNull(shadowOf(phone).getNextStartedActivity());
		}
	}

	@Test
	public void registersByPhoneIntoProfileCompletion() throws Exception {
		EditProfileActivity profile = registerByPhone();
		// The profile screen shows the registration id that AccountManager holds.
		assertEquals(AccountManager.getRegisterId(), ((TextView) profile.findViewById(R.id.textViewID)).getText().toString());
		// the name is cut at ten characters, also after the field was filled
		SettingEditItemView name = profile.findViewById(R.id.settingEditItemViewName);
		name.setValue("小红");
		// "小红" is two characters. Appending ten more would make twelve, and the field keeps ten.
		name.getEditText().append("一二三四五六七八九十");
		assertEquals(10, name.getValue().length());
	}

	@Test
	public void completesProfileWithGalleryAvatarIntoTheMainScreen() throws Exception {
		final EditProfileActivity profile = registerByPhone();
		// the avatar chooser opens on a plain phone registration; its second option is the gallery
		ShadowDialog.getLatestDialog().dismiss();
		// Calls the gallery path directly instead of clicking the chooser's second option.
		profile.pickAvatarFromGallery();
		Intent gallery = shadowOf(profile).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// A real 200×200 JPEG is written to the cache dir, so the screen can read the returned
		// image.
		File picked = new File(profile.getCacheDir(), "picked.jpg");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The gallery result carries the picked file's URI. On RESULT_OK the screen starts the
		// crop screen next.
		shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = shadowOf(profile).getNextStartedActivity();
		// Cropping runs in CropImage from the com.welvazo.android.crop package.
		assertEquals(com.welvazo.android.crop.CropImage.class.getName(), crop.getComponent().getClassName());
		// the crop screen covers the profile screen, which saves its state meanwhile
		new android.app.Instrumentation().callActivityOnSaveInstanceState(profile, new Bundle());
		// The crop intent names, in its "output" extra, the file the cropped image must be written
		// to. The test writes a 120×120 JPEG there itself.
		Uri output = crop.getParcelableExtra("output");
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 75, out);
		}
		// The crop result carries the output URI string as the intent's action.
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent(output.toString()));
		// avatarPath is set only once the crop result is taken.
		assertTrue(profile.avatarPath != null);

		setValue(profile, R.id.settingEditItemViewName, "小红");
		setValue(profile, R.id.settingEditItemViewPwd, "secret2");
		clickNaviRight(profile);
		// Submitting the name, the password and the avatar uploads the profile. The main screen
		// starts only after that.
		waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);
		assertEquals(MainTabHostActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
		assertTrue(AccountManager.isRegistered());
		String avatarUrl = AccountManager.loadAccount().getAvatarUrl();
		assertEquals("小红", AccountManager.loadAccount().getDisplayName());
		// The stored avatar URL must be fetchable. Reading one byte proves the server holds the
		// uploaded image.
		try (InputStream in = new URL(avatarUrl).openStream()) {
			assertTrue(in.read() >= 0);
		}
	}

	/** The entry screen, with no screen left in the started queue from an earlier step. */
	private static LaunchActivity entryScreen() {
		// Robolectric keeps one queue of started activities for the whole app
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		// A fresh launch screen, so the helpers after it start from the entry point.
		return Robolectric.buildActivity(LaunchActivity.class).setup().get();
	}

	/** Logs in from the entry screen; returns the login screen once the main screen was started. */
	private LoginActivity login(String phone, String password) throws Exception {
		// entryScreen drains the queue first, so the open calls below read only this flow's
		// starts.
		LaunchActivity launch = entryScreen();
		idle(1000);
		launch.findViewById(R.id.buttonLogin).performClick();
		final LoginActivity login = open(launch, LoginActivity.class);
		setValue(login, R.id.settingEditItemViewAccount, phone);
		setValue(login, R.id.settingEditItemViewPwd, password);
		clickNaviRight(login);
		// Returns once the main screen's start is queued. That intent is left in the queue for the
		// caller.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return login;
	}

	/** The server's answer to a login with this phone and password (errcode 0 when it is accepted). */
	private static JSONObject serverLogin(long number, String password) throws Exception {
		// The packing matches addUser's key. The password is sent as its MD5 from FileUtility, the
		// same form the app sends.
		String url = ServerConfig.getApiUrl() + "/account/login?phone=" + ((number << 16) + 86) + "&password="
				+ FileUtility.md5(password);
		try (InputStream in = new URL(url).openStream()) {
			// The whole reply is read and parsed as UTF-8 JSON. A non-JSON reply throws
			// JSONException.
			return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		}
	}

	/** From the entry screen: forgot password, the code the server sent back, a new password; returns the reset screen once it has moved on. */
	private ResetPwdActivity resetPassword(String number, String newPassword) throws Exception {
		LaunchActivity launch = entryScreen();
		idle(1000);
		launch.findViewById(R.id.buttonLogin).performClick();
		LoginActivity login = open(launch, LoginActivity.class);
		// "Forgot password" reuses RegisterPhoneActivity.
		login.findViewById(R.id.textViewForgetPwd).performClick();
		final RegisterPhoneActivity phone = open(login, RegisterPhoneActivity.class);
		// actionType 2 is the value this screen gets on the forgot-password path.
		assertEquals(2, phone.actionType);
		setValue(phone, R.id.settingEditItemViewPhone, number);
		clickNaviRight(phone);
		waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);
		final RegisterPhoneVerifyActivity verify = open(phone, RegisterPhoneVerifyActivity.class);
		// The code is taken as filled in. The screen moves on to ResetPwdActivity without typing.
		clickNaviRight(verify);
		waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
		final ResetPwdActivity reset = open(verify, ResetPwdActivity.class);
		setValue(reset, R.id.settingEditItemViewNewPwd, newPassword);
		clickNaviRight(reset);
		// Returns once the reset screen has started its next screen. The caller checks which one.
		waitFor(() -> shadowOf(reset).peekNextStartedActivity() != null);
		return reset;
	}

	@Test
	public void resetsAForgottenPasswordByPhone() throws Exception {
		server.addUser((13700137000L << 16) + 86, "oldpwd1", "老王");
		ResetPwdActivity reset = resetPassword("13700137000", "newpwd2");
		// After a reset the user goes straight to the main screen, logged in.
		assertEquals(MainTabHostActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
		assertTrue(AccountManager.isRegistered());
		// The new password is accepted by the server, with errcode 0.
		assertEquals(0, serverLogin(13700137000L, "newpwd2").getInt("errcode"));
		// The old password is now refused, with a nonzero errcode.
		assertTrue(serverLogin(13700137000L, "oldpwd1").getInt("errcode") != 0);
	}

	@Test
	public void logsOutFromSettingsAndAnotherUserSeesOnlyTheirData() throws Exception {
		server.addUser((13600136000L << 16) + 86, "first11", "甲");
		server.addUser((13500135000L << 16) + 86, "second2", "乙");
		login("13600136000", "first11");
		assertEquals("甲", AccountManager.loadAccount().getDisplayName());
		// Built directly rather than reached through the main screen. The logged-in state is all
		// it reads.
		SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
		settings.findViewById(R.id.buttonLogout).performClick();
		// Logout asks for confirmation. The positive button confirms it.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
		Intent back = shadowOf(settings).getNextStartedActivity();
		assertEquals(LaunchActivity.class.getName(), back.getComponent().getClassName());
		assertTrue(settings.isFinishing());
		// Logout clears the token and the registered state, and returns to the launch screen while
		// the settings screen finishes.
		assertTrue(AccountManager.getToken() == null);
		assertTrue(!AccountManager.isRegistered());

		// the next user comes in through a password reset: the My tab shows only that user's profile
		ResetPwdActivity reset = resetPassword("13500135000", "second3");
		assertEquals(MainTabHostActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
		final com.welvazo.catchyou.activity.my.MyActivity my = Robolectric.buildActivity(com.welvazo.catchyou.activity.my.MyActivity.class).setup().get();
		// Before the profile request answers, the screen may show nothing but must never show the
		// first user.
		assertTrue(my.userProfile == null || !"甲".equals(my.userProfile.getDisplayName()));
		// The second user's profile arrives later from the server.
		waitFor(() -> my.userProfile != null && "乙".equals(my.userProfile.getDisplayName()));
	}

	@Test
	public void entryScreenOffersANewerVersionAndForcesAnUnsupportedOne() throws Exception {
		// the app is 1.0; the server publishes 1.1 (codes pack major.minor.patch as bytes)
		server.setVersion((1 << 16) + (1 << 8), 1 << 16, "http://127.0.0.1/catchyou.apk");
		Robolectric.buildActivity(LaunchActivity.class).setup().get();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
		Dialog offer = ShadowDialog.getLatestDialog();
		// An offer that can be declined shows the cancel button with this text.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_version_alertview_cancel),
				((TextView) offer.findViewById(R.id.btn_negative)).getText().toString());
		offer.dismiss();

		// 1.0 is no longer supported: the update cannot be declined (the saved 1.1 may be offered first, until the reply comes)
		server.setVersion((1 << 16) + (2 << 8), (1 << 16) + (1 << 8), "http://127.0.0.1/catchyou.apk");
		Robolectric.buildActivity(LaunchActivity.class).setup().get();
		// A ConfirmDialog can show the earlier offer first, so the wait is for one whose cancel
		// button is GONE.
		waitFor("the forced update", () -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).getVisibility() == View.GONE);
		// The forced dialog cannot be dismissed with back either.
		assertTrue(!shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
	}

	private static JSONObject serverGet(String pathAndQuery) throws Exception {
		// The path is joined to the API base with a slash. It returns the parsed JSON, the same as
		// serverLogin.
		try (InputStream in = new URL(ServerConfig.getApiUrl() + "/" + pathAndQuery).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		}
	}

	@Test
	public void accountScreenChangesNameAndPasswordAndKeepsTheLastLoginMethod() throws Exception {
		server.addUser((13400134000L << 16) + 86, "pass111", "阿三");
		login("13400134000", "pass111");
		SystemAccountActivity account = Robolectric.buildActivity(SystemAccountActivity.class).setup().get();
		// The name row opens ChangeNameActivity, pre-filled with the current name.
		account.findViewById(R.id.settingSimpleTextItemViewName).performClick();
		final ChangeNameActivity name = open(account, ChangeNameActivity.class);
		assertEquals("阿三", ((SettingEditItemView) name.findViewById(R.id.settingEditItemViewChangeName)).getValue());
		setValue(name, R.id.settingEditItemViewChangeName, "阿四");
		clickNaviRight(name);
		// The screen finishes only after the rename is saved. The stored display name then shows
		// the new one.
		waitFor(() -> name.isFinishing());
		assertEquals("阿四", AccountManager.loadAccount().getDisplayName());

		account.findViewById(R.id.settingSimpleTextItemViewChangePwd).performClick();
		final ChangePWDActivity pwd = open(account, ChangePWDActivity.class);
		// The wrong old password is tried first, to check the refusal path.
		setValue(pwd, R.id.settingEditItemViewOldPwd, "notmine");
		setValue(pwd, R.id.settingEditItemViewNewPwd, "pass222");
		clickNaviRight(pwd);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.confirm_message) != null); // the error, not the loading dialog
		// A refused change keeps the screen open so the user can retry.
		assertTrue(!pwd.isFinishing());
		ShadowDialog.getLatestDialog().dismiss();
		setValue(pwd, R.id.settingEditItemViewOldPwd, "pass111");
		clickNaviRight(pwd);
		// With the right old password the screen finishes, and the server accepts the new one
		// below.
		waitFor(() -> pwd.isFinishing());
		assertEquals(0, serverLogin(13400134000L, "pass222").getInt("errcode"));

		// the phone is the only way to log in: unbinding it is refused on the screen
		PhoneInfoActivity phone = Robolectric.buildActivity(PhoneInfoActivity.class).setup().get();
		// This user has no Weibo or Renren binding, so the unbind button opens a dialog that
		// refuses it.
		phone.findViewById(R.id.buttonProcess).performClick();
		TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.confirm_title);
		assertEquals(phone.getString(R.string.dialog_unbind_last_title), title.getText().toString());
	}

	@Test
	public void logsInWithWeiboOnTheStandIn() throws Exception {
		final LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		idle(1000);
		// The Weibo SDK in use grants authorisation immediately. No Weibo screen is opened.
		launch.findViewById(R.id.linearLayoutWeibo).performClick();
		// the stand-in grants the authorisation at once; a new Weibo user completes the profile next
		waitFor(() -> shadowOf(launch).peekNextStartedActivity() != null);
		assertEquals(EditProfileActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
		// Register type 3 marks a Weibo sign-up. State 1 is the same value a phone sign-up has
		// before its profile is done.
		assertEquals(3, AccountManager.getRegisterType());
		assertEquals(1, AccountManager.getRegisterState());
	}

	@Test
	public void bindsWeiboOnTheAccountScreenAndUnbindsIt() throws Exception {
		server.addUser((13300133000L << 16) + 86, "pass333", "小张");
		login("13300133000", "pass333");
		final SystemAccountActivity account = Robolectric.buildActivity(SystemAccountActivity.class).setup().get();
		String unbound = ((com.welvazo.catchyou.view.SettingSimpleTextItemView) account.findViewById(R.id.settingSimpleTextItemViewWeibo)).getValue();
		account.findViewById(R.id.settingSimpleTextItemViewWeibo).performClick();
		// Clicking the Weibo row binds the account. checkCredentials turns positive once the
		// binding is stored.
		waitFor(() -> AccountManager.checkCredentials() > 0);
		String uid = String.valueOf(com.weibo.sdk.android.StubAccount.uid());
		// The server's own record of the logged-in user carries the Weibo uid the SDK reported.
		assertEquals(uid, serverGet("profile/myself?my_uid=" + AccountManager.getUserId()).getJSONObject("data").getJSONObject("account").getString("wb_uid"));

		final WeiboInfoActivity weibo = Robolectric.buildActivity(WeiboInfoActivity.class).setup().get();
		weibo.findViewById(R.id.buttonProcess).performClick();
		// Unbinding asks for confirmation. The screen finishes once the unbind is done.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
		waitFor(() -> weibo.isFinishing());
		// After unbinding, credentials are back at zero or below.
		assertTrue(AccountManager.checkCredentials() <= 0);
	}

	@Test
	public void sendsFeedbackWithinItsLimits() throws Exception {
		server.addUser((13200132000L << 16) + 86, "pass444", "小李");
		login("13200132000", "pass444");
		final FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		EditText input = feedback.findViewById(R.id.editTextContent);
		// Sending an empty message shows a dialog instead of sending.
		feedback.findViewById(R.id.buttonSend).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		// new char[151] is 151 NUL characters, and replace turns them into 151 copies of '长'. That
		// length is also refused.
		input.setText(new String(new char[151]).replace('\0', '长'));
		feedback.findViewById(R.id.buttonSend).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		// Neither refused message reached the server.
		assertTrue(server.getFeedback().isEmpty());
		input.setText("地图打开有点慢");
		feedback.findViewById(R.id.buttonSend).performClick();
		waitFor(() -> !server.getFeedback().isEmpty());
		// The accepted message reaches the server's feedback list with its text intact.
		assertTrue(server.getFeedback().get(0).contains("地图打开有点慢"));
	}

	@Test
	public void settingsKeepMessageSwitchesAndClearTheCache() throws Exception {
		server.addUser((13100131000L << 16) + 86, "pass555", "小赵");
		login("13100131000", "pass555");
		MessageSettingActivity messages = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
		boolean audio = SettingDao.isEnableMessageAudio();
		// The switch row's inner toggleButton is clicked, as a user tapping the switch would.
		messages.findViewById(R.id.settingSwitchItemViewAudio).findViewById(R.id.toggleButton).performClick();
		// The audio setting flips and is stored in SettingDao at once, with no save step.
		assertEquals(!audio, SettingDao.isEnableMessageAudio());
		com.welvazo.catchyou.activity.system.LocationSettingActivity location = Robolectric
				.buildActivity(com.welvazo.catchyou.activity.system.LocationSettingActivity.class).setup().get();
		location.findViewById(R.id.settingTextItemViewAmap).performClick();
		// Choosing the Amap row changes the LocationManager2 instance's provider name to "amap".
		assertEquals("amap", com.welvazo.catchyou.map.LocationManager2.getInstance(location).getProviderName());

		// An empty file under the app's base dir cache/ folder stands for cached content.
		File cached = new File(com.welvazo.sdk.file.FileUtils.getBaseDir(RuntimeEnvironment.getApplication()) + "cache/a.jpg");
		cached.getParentFile().mkdirs();
		new FileOutputStream(cached).close();
		final SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
		settings.findViewById(R.id.settingSimpleTextItemViewClearCache).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
		// Clearing the cache after confirmation deletes the file. The deletion may happen after
		// the click returns, hence the wait.
		waitFor(() -> !cached.exists());
	}

	/** Logs in and uploads an avatar from the account screen. */
	private SystemAccountActivity uploadAvatar() throws Exception {
		// Uses its own number and password, so it does not depend on users that other tests add.
		server.addUser((13000130000L << 16) + 86, "pass666", "小周");
		login("13000130000", "pass666");
		SystemAccountActivity account = Robolectric.buildActivity(SystemAccountActivity.class).setup().get();
		File picture = new File(account.getCacheDir(), "me.jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The static uploadAvatar is given the file path directly, with no picker or crop step.
		SystemAccountActivity.uploadAvatar(account, picture.getPath());
		// Waits for the stored account to carry an avatar URL.
		waitFor(() -> AccountManager.loadAccount().getAvatarUrl() != null);
		return account;
	}

	@Test
	public void uploadsAnAvatarThenShowsAndSavesItInTheImageDetail() throws Exception {
		SystemAccountActivity account = uploadAvatar();

		Intent detail = new Intent(account, ImageDetailActivity.class).putExtra("originUrl", AccountManager.loadAccount().getAvatarUrl());
		final ImageDetailActivity image = Robolectric.buildActivity(ImageDetailActivity.class, detail).setup().get();
		// The progress view goes GONE once the image is loaded. The menu click below needs the
		// loaded image.
		waitFor(() -> image.findViewById(R.id.progressView).getVisibility() == View.GONE);
		image.findViewById(R.id.layoutBottomMenu).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		String saved = ShadowToast.getTextOfLatestToast().toString();
		// Formatting the string with "" gives the text before the saved path. The rest of the
		// toast is the file path.
		String prefix = image.getString(R.string.image_saved_as, "");
		assertTrue(saved, saved.startsWith(prefix));
		File first = new File(saved.substring(prefix.length()));
		assertTrue(first.length() > 0);
		// the menu hides itself again
		idle(3000);
		assertEquals(View.GONE, image.findViewById(R.id.layoutBottomMenu).getVisibility());
		// saved again: a second file, named by its own time
		image.findViewById(R.id.layoutBottomMenu).performClick();
		// The second save must show a toast different from the first, meaning a different path.
		waitFor(() -> !saved.equals(ShadowToast.getTextOfLatestToast().toString()));
		File second = new File(ShadowToast.getTextOfLatestToast().toString().substring(prefix.length()));
		// Both files exist and are not empty, and they differ, so the second save did not
		// overwrite the first.
		assertTrue(second.getName(), second.length() > 0 && first.length() > 0 && !second.equals(first));
	}

	@Test
	public void invitesByWeiboAfterAWeiboLogin() throws Exception {
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		idle(1000);
		launch.findViewById(R.id.linearLayoutWeibo).performClick();
		// The Weibo login is done once the register type reads 3. The profile screen it starts is
		// not opened.
		waitFor(() -> AccountManager.getRegisterType() == 3);
		final InviteByWeiboActivity invite = Robolectric.buildActivity(InviteByWeiboActivity.class).setup().get();
		// The invite text is pre-filled with ServerConfig's share text.
		assertEquals(ServerConfig.getShareText(), ((EditText) invite.findViewById(R.id.editTextContent)).getText().toString());
		invite.findViewById(R.id.buttonSend).performClick();
		// Sending finishes the screen, whether or not the user edited the text.
		waitFor(() -> invite.isFinishing());
	}

	@Test
	public void webViewShowsItsTitleAndPage() throws Exception {
		// Any URL served by the local server works. The test reads the WebView's last loaded URL
		// and not the page content.
		String page = ServerConfig.getApiUrl() + "/system/time";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("url", page).putExtra("titleid", R.string.faq);
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals(web.getString(R.string.faq), ((TextView) web.findViewById(R.id.textViewNaviBarTitle)).getText().toString());
		assertEquals(page, shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
		((android.view.ViewGroup) web.findViewById(R.id.relativeLayoutNaviBarLeft)).getChildAt(0).performClick();
		// The left navi button closes the screen.
		assertTrue(web.isFinishing());
	}

	@Test
	public void aSessionTakenElsewhereBlocksTheMainScreenAndLogsOut() throws Exception {
		server.addUser((15900159000L << 16) + 86, "pass777", "小吴");
		login("15900159000", "pass777");
		// login leaves the main screen's intent in the app-wide queue, where it is popped here.
		Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		main.removeExtra("recreate");
		MainTabHostActivity tabs = Robolectric.buildActivity(MainTabHostActivity.class, main).setup().get();
		// the same user logs in on another phone; the app's next call is refused with its old token
		assertEquals(0, serverLogin(15900159000L, "pass777").getInt("errcode"));
		// Any authenticated call works. The profile request goes out with the token the second
		// login replaced.
		com.welvazo.catchyou.api.ApiClient.getMyProfile(new com.welvazo.catchyou.JobTestSupport.Result());
		String elsewhere = tabs.getString(R.string.alert_logined_on_other_place_msg);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_message) != null
				&& elsewhere.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_message)).getText().toString()));
		Dialog blocking = ShadowDialog.getLatestDialog();
		assertTrue(!shadowOf(blocking).isCancelable());
		// Confirming returns to the launch screen with the token cleared.
		blocking.findViewById(R.id.btn_positive).performClick();
		assertEquals(LaunchActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
		assertTrue(AccountManager.getToken() == null);
	}

	@Test
	public void bindsAPhoneToAWeiboAccountFromTheAccountScreen() throws Exception {
		final LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		idle(1000);
		launch.findViewById(R.id.linearLayoutWeibo).performClick();
		waitFor(() -> shadowOf(launch).peekNextStartedActivity() != null);
		// The Weibo login's starts are drained, so the account screen's starts are read alone.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		SystemAccountActivity account = Robolectric.buildActivity(SystemAccountActivity.class).setup().get();
		// Renren, then a phone, bound in a row: each bind keeps the bindings before it
		server.renren.signIn(3000030L, "人人小孙");
		com.welvazo.social.renren.RenrenJobsTest.authoriseRenren(account, R.id.settingSimpleTextItemViewRenren);
		// checkBindInfo turns positive once the Renren binding is stored, and the Weibo
		// credentials stay in place.
		waitFor(() -> AccountManager.checkBindInfo() > 0);
		assertTrue(AccountManager.checkCredentials() > 0);
		account.findViewById(R.id.settingSimpleTextItemViewBindPhone).performClick();
		final RegisterPhoneActivity phone = open(account, RegisterPhoneActivity.class);
		// actionType 3 is the value the bind-phone row gives this screen.
		assertEquals(3, phone.actionType);
		setValue(phone, R.id.settingEditItemViewPhone, "15800158000");
		clickNaviRight(phone);
		waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);
		final RegisterPhoneVerifyActivity verify = open(phone, RegisterPhoneVerifyActivity.class);
		clickNaviRight(verify);
		waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
		// After binding, the flow returns to the account screen rather than the main screen.
		SystemAccountActivity after = open(verify, SystemAccountActivity.class);
		// The bound phone is stored in the same packed form addUser uses.
		assertEquals((15800158000L << 16) + 86, AccountManager.getPhone().longValue());
		String unbound = after.getString(R.string.account_no_connect);
		for (int row : new int[] { R.id.settingSimpleTextItemViewWeibo, R.id.settingSimpleTextItemViewRenren, R.id.settingSimpleTextItemViewBindPhone }) {
			String value = ((com.welvazo.catchyou.view.SettingSimpleTextItemView) after.findViewById(row)).getValue();
			// Each row must show something other than the "not connected" and "unbind phone"
			// texts, so Weibo, Renren and the phone are all bound.
			assertTrue(value, !unbound.equals(value) && !after.getString(R.string.account_unbind_phone).equals(value));
		}
	}

	@Test
	public void startsItsServicesAndTheLoginSyncAfterLogin() throws Exception {
		// CommunicationService is started when the app starts, before any login, so it is the
		// first queued service.
		assertEquals(com.welvazo.catchyou.service.CommunicationService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService().getComponent().getClassName());
		server.addUser((15700157000L << 16) + 86, "pass888", "小郑");
		login("15700157000", "pass888");
		// the helper conversation is added by the sync that starts with the main screen
		waitFor(() -> com.welvazo.catchyou.dao.ChatDao.getSpecialConversation() != null);
	}

	/**
	 * Searches depth first and returns the first WebView found, or null when the tree has none.
	 */
	private static android.webkit.WebView findWebView(View view) {
		if (view instanceof android.webkit.WebView) {
			return (android.webkit.WebView) view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				android.webkit.WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void settingsOpenFaqAcknowledgementsAndAbout() throws Exception {
		SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
		// rows and pages are parallel arrays. Each row must load the bundled asset page at the
		// same index.
		int[] rows = { R.id.settingSimpleTextItemViewFAQ, R.id.settingSimpleTextItemViewAcknowledgement };
		String[] pages = { "file:///android_asset/faq.html", "file:///android_asset/contribution.html" };
		for (int i = 0; i < rows.length; i++) {
			settings.findViewById(rows[i]).performClick();
			Intent intent = shadowOf(settings).getNextStartedActivity();
			// The started class is loaded from the intent's component. The unchecked cast holds
			// because the started screen is an activity.
			Activity page = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent)
					.setup().get();
			idle(0);
			// A screen with no WebView makes findWebView return null, and shadowOf then fails the
			// test.
			assertEquals(pages[i], shadowOf(findWebView(page.getWindow().getDecorView())).getLastLoadedUrl());
		}
		settings.findViewById(R.id.settingSimpleTextItemViewAbout).performClick();
		com.welvazo.catchyou.activity.other.GuidePageActivity about = open(settings, com.welvazo.catchyou.activity.other.GuidePageActivity.class);
		// Waits 3000 ms, after which the about screen's content layout is visible.
		idle(3000);
		assertEquals(View.VISIBLE, about.findViewById(R.id.layoutContent).getVisibility());
		about.findViewById(R.id.buttonGo).performClick();
		// The go button does not finish the screen at once. After 2000 ms more, it has.
		idle(2000);
		assertTrue(about.isFinishing());
	}
}
