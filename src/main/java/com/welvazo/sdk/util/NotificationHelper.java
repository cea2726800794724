/*
 * Posts status-bar notifications on one channel that open a given activity, and limits repeated
 * alerts. A vibration or sound default is dropped if the same kind was used less than 3 seconds
 * earlier. Both public show methods stamp the current time and pass everything to
 * postNotification. The static timestamps are shared by all calls, so the 3-second window applies
 * across notification ids.
 */
package com.welvazo.sdk.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welvazo.catchyou.R;

public class NotificationHelper {
	private static final String CHANNEL_ID = "catchyou";
	/**
	 * Time of the most recent post that kept the vibrate bit (value 2); lastSoundTime does the
	 * same for the sound bit (value 1).
	 */
	private static long lastCancelTime = 0l;
	private static long lastSoundTime = 0l;
	/**
	 * Ids of the notifications that last carried vibration or sound; both are Integer.MIN_VALUE
	 * until one is posted.
	 */
	private static int vibrateNotificationId;
	private static int soundNotificationId;

	static {
		NotificationHelper.vibrateNotificationId = Integer.MIN_VALUE;
		NotificationHelper.soundNotificationId = Integer.MIN_VALUE;
	}

	public static void cancelNotification(final Context context, final int n) {
		if (context != null) {
			((NotificationManager) context.getSystemService("notification"))
					.cancel(n);
		}
	}

	/**
	 * Always passes b as true, so an unchanged flag set cancels the old notification first;
	 * showNotificationWithFlag lets the caller choose b.
	 */
	public static void showNotification(final Context context,
			final Class clazz, final int id, final int number,
			final String ticker, final String contentTitle,
			final String contentText, final Bundle bundle, final int n) {
		final long currentTimeMillis = System.currentTimeMillis();
		postNotification(context, clazz, true, ticker, currentTimeMillis, n,
				id, number, contentTitle, contentText, bundle);
	}

	public static void showNotificationWithFlag(final Context context,
			final Class clazz, final boolean b, final int n, final int n2,
			final String n3, final String n4, final String n5,
			final Bundle bundle, final int n6) {
		final long currentTimeMillis = System.currentTimeMillis();
		postNotification(context, clazz, b, n3, currentTimeMillis, n6, n, n2,
				n4, n5, bundle);
	}

	/**
	 * n2 is the defaults bitmask given to setDefaults, and id serves as both the notification id
	 * and the PendingIntent request code. Example: n2 = 3 with a vibration 1 second ago becomes 1,
	 * lastSoundTime moves to now, and because flags now differs from n2 the old notification is
	 * not cancelled.
	 */
	private static void postNotification(final Context context,
			final Class clazz, final boolean b, final String subject,
			final long n, int n2, final int id, final int number,
			final String text, final String text2, final Bundle bundle) {
		String message = "";
		final long currentTimeMillis = System.currentTimeMillis();
		// flags starts as the caller's set and loses bits below; a negative time difference, as
		// after the clock moves back, suppresses nothing.
		int flags = n2;
		// drop vibration or sound if one was triggered within the last 3 seconds
		if (currentTimeMillis - lastCancelTime >= 0L
				&& currentTimeMillis - lastCancelTime < 3000L) {
			message = ("cancel viber : " + currentTimeMillis + " : "
					+ lastCancelTime + " : " + (currentTimeMillis - lastCancelTime));
			flags = n2 & 0xFFFFFFFD;
			Logger.logMarker();
		}
		if (currentTimeMillis - lastSoundTime >= 0L
				&& currentTimeMillis - lastSoundTime < 3000L) {
			message = ("cancel sound : " + currentTimeMillis + " : "
					+ lastSoundTime + " : " + (currentTimeMillis - lastSoundTime));
			flags &= 0xFFFFFFFE;
			Logger.logMarker();
		}
		// Only bits that survived are stamped, so a stripped alert does not extend its own window.
		if (BitFlags.hasFlag(flags, 2)) {
			lastCancelTime = currentTimeMillis;
			vibrateNotificationId = id;
			Logger.logMarker();
		}
		if (BitFlags.hasFlag(flags, 1)) {
			lastSoundTime = currentTimeMillis;
			soundNotificationId = id;
			Logger.logMarker();
		}
		// The notification with this id is cancelled only when no alert bit was removed and b is
		// true; otherwise notify below replaces it in place.
		if (flags == n2 && b) {
			cancelNotification(context, id);
		}
		else {
			message = ("default flag " + n2 + " -> " + flags);
			Logger.logMarker();
		}
		final Notification.Builder notification = new Notification.Builder(context, CHANNEL_ID)
				.setSmallIcon(R.drawable.ic_launcher).setTicker(subject).setWhen(n).setAutoCancel(true);
        notification.setDefaults(flags);
		// A count of 0 or 1 sets 0, so no count is shown.
		if (number > 1) {
			notification.setNumber(number);
		} else {
			notification.setNumber(0);
		}
		final Intent intent = new Intent(context, clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		intent.setFlags(0x14000000);
		// context must be non-null here. Using id as the request code gives each id its own
		// PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras (FLAG_IMMUTABLE: required since API 31).
		notification.setContentTitle(text).setContentText(text2).setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		final NotificationManager manager = (NotificationManager) context.getSystemService("notification");
		// The channel is created before every notify, so it exists even on the first post; its
		// user-visible name is the app_name string.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		manager.notify(id, notification.build());
	}

	public static void cancelAll2(final Context context) {
		if (context != null) {
			((NotificationManager) context.getSystemService("notification")).cancelAll();
		}
	}
}
