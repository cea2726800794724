/*
 * Posts two notifications with NotificationHelper.showNotification, ids 3000 and 3001, one right
 * after the other, and reads them back from Robolectric's shadow NotificationManager. The first is
 * checked for title, text, count, defaults, the auto-cancel flag, and an immutable PendingIntent
 * that opens the given Activity class carrying the extras bundle. The second, posted at once, must
 * come back with no defaults.
 */
package com.welvazo.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

/** A notice notification opens its screen with its extras; a second one within 3 s stays silent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationHelperTest {

	@Test
	public void notificationOpensScreenAndRepeatsQuietly() {
		Context context = RuntimeEnvironment.getApplication();
		Bundle extras = new Bundle();
		extras.putInt("tabid", 1);
		// Both calls ask for sound and vibration, so any difference between the two notifications
		// comes from the helper itself.
		int soundAndVibrate = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		// The fourth argument becomes Notification.number (2 here). Of the three strings, the
		// second is checked as EXTRA_TITLE and the third as EXTRA_TEXT; the first is not checked.
		NotificationHelper.showNotification(context, Activity.class, 3000, 2, "新通知", "好友请求", "小明想加你为好友",
				extras, soundAndVibrate);
		// The second call passes null extras, so posting without extras is exercised as well.
		NotificationHelper.showNotification(context, Activity.class, 3001, 1, "新通知", "好友请求", "小红想加你为好友",
				null, soundAndVibrate);

		ShadowNotificationManager manager = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
		Notification first = manager.getNotification(3000);
		assertEquals("好友请求", first.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("小明想加你为好友", first.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(2, first.number);
		assertEquals(soundAndVibrate, first.defaults);
		assertTrue((first.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		PendingIntent tap = first.contentIntent;
		// FLAG_IMMUTABLE is checked because recent Android versions require PendingIntents to
		// declare their mutability.
		assertTrue((shadowOf(tap).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
		Intent opened = shadowOf(tap).getSavedIntent();
		assertEquals(Activity.class.getName(), opened.getComponent().getClassName());
		assertEquals(1, opened.getIntExtra("tabid", -1));

		// Defaults of 0 mean the second notification plays neither sound nor vibration, even
		// though it asked for both, because it was posted well within 3 s of the first.
		assertEquals("no sound or vibration again within 3 s", 0, manager.getNotification(3001).defaults);
	}
}
