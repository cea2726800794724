/*
 * Shows toasts and logs their text; every overload funnels into toast, with duration 0 for short
 * and 1 for long toasts and a level that decides whether anything appears on screen.
 */
package com.welvazo.sdk.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.welvazo.sdk.ContextHolder;

public final class ToastUtils
{
	public static void showToast(int resId)
	{
		showToast(ContextHolder.appContext, resId);
	}

	public static void showFormattedToast(int resId, Object... args)
	{
		showFormattedToast(ContextHolder.appContext, resId, args);
	}

	public static void showToast(Context context, int resId)
	{
		ToastUtils.toast(context, context.getString(resId), 0, (byte) 10);
	}

	public static void showFormattedToast(Context context, int resId,
		Object... args)
	{
		showToast(context, ResourceUtil.getFormattedResource(resId, args));
	}

	public static void showToast(Context context, String message)
	{
		ToastUtils.toast(context, message, 0, (byte) 10);
	}

	private static void toast(Context context, String message, int duration,
		byte level)
	{
		// With no context nothing is shown, but the message is still logged.
		if (context == null) {
			Logger.logError("Toast: Context is null:" + message);
			return;
		}
		Logger.logError(message);
		// Levels of 8 or less only log: logOnly passes 6, and every other overload passes 10.
		if (level <= 8) return;
		// Failures from building or showing the toast are logged under the app's package name
		// instead of propagating.
		try {
			// Long text is cut to its first 150 characters plus "...", so a 200-character message
			// shows as 153.
			if (message.length() > 150) {
				message = (new StringBuilder(String.valueOf(message
					.substring(0, 150)))).append("...").toString();
			}
			Toast.makeText(context, message, duration).show();
		}
		catch (Exception e) {
			Log.e(context.getPackageName(), e.getMessage());
		}
		return;
	}

	public static void showToast(String message)
	{
		showToast(ContextHolder.appContext, message);
	}

	public static void showLongToast(Context context, int resId)
	{
		ToastUtils.toast(context, context.getString(resId), 1, (byte) 10);
	}

	public static void showLongToast(Context context, String message)
	{
		ToastUtils.toast(context, message, 1, (byte) 10);
	}

	public static void logOnly(Context context, String message)
	{
		ToastUtils.toast(context, message, 0, (byte) 6);
	}
}
