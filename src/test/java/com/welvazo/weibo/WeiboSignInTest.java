/*
 * Runs a sign-in from start to end on the main looper. authorize reports to a Handler that copies
 * each Message into results. The test then checks the stored credential and uid, fetches the
 * profile through ResultDispatcher with the same Handler, and finally clears the session. Because
 * both steps report through the one Handler, results grows by one message per step, and the
 * asserts index it in that order.
 */
package com.welvazo.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welvazo.friends.ResultDispatcher;
import com.welvazo.sdk.ContextHolder;
import com.welvazo.sdk.callback.BiFilter;
import com.welvazo.social.weibo.model.WeiboFriend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Weibo sign-in as the login screen runs it: the granted token is stored, the uid fetched and
 * kept, then the profile used for account/login is read; logout clears the session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeiboSignInTest {

	@Test
	public void signInStoresTokenAndUidThenLoadsProfile() {
		ContextHolder.appContext = RuntimeEnvironment.getApplication();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Message> results = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Message.obtain(msg) copies the message, because the looper recycles msg after
				// handleMessage returns and its fields may then change.
				results.add(Message.obtain(msg));
			}
		};

		new WeiboAuthManager().authorize(activity, handler, new BiFilter() {
			public boolean accept(Object url, Object requestCode) {
				return false;
			}
		});
		// Runs the messages queued on the main looper before the asserts read results.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, results.size());
		assertEquals(1, results.get(0).what);
		// 1000001 is the uid expected throughout: in this message, in the token prefix and from
		// getUid2.
		assertEquals(Long.valueOf(1000001L), results.get(0).obj);
		assertTrue(WeiboSession.loadCredential().a());
		assertTrue(WeiboSession.loadCredential().b().startsWith("wb-1000001-"));
		assertEquals(1000001L, WeiboSession.getUid2());

		ResultDispatcher.fetchFriends(WeiboSession.loadCredential(), handler);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, results.size());
		WeiboFriend profile = (WeiboFriend) results.get(1).obj;
		assertEquals("1000001", profile.getId());
		assertEquals("微博用户1000001", profile.getName());

		assertTrue("logout clears the session", WeiboSession.clearSession());
		assertFalse(WeiboSession.loadCredential().a());
	}
}
