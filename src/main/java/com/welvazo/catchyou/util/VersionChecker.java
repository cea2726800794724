/*
 * Version-update helpers built on AppVersionTool. checkVersion compares the installed version with
 * the latest known one and lets a filter react. createUpdateDialog shows a required or optional
 * update prompt wired to UpdateConfirmListener or UpdateCancelListener. Two entry points fetch
 * version info from the server, one on a plain thread and one through an AsyncTask.
 */
package com.welvazo.catchyou.util;

import android.app.Activity;
import android.app.Dialog;

import com.welvazo.catchyou.R;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.callback.Filter;
import com.welvazo.sdk.util.AppVersionTool;
import com.welvazo.sdk.util.ResourceUtil;
import com.welvazo.sdk.util.ToastUtils;
import com.welvazo.uisdk.dialog.ConfirmDialog;

public final class VersionChecker extends AppVersionTool {

	public static boolean checkVersion(Activity activity, boolean isAuto) {
		return checkVersionWithListener(activity, isAuto, new VersionCheckListener(activity));
	}

	public static boolean checkVersionWithListener(Activity activity, boolean isAuto, Filter filter) {
		// The version name is turned into a numeric code so that checkUpdate and formatVersion can
		// work on it.
		final int localVersion = AppVersionTool.parseVersionCode(getVersionName(activity));
		final boolean isNewer = checkUpdate(localVersion, isAuto, filter);
		// When no newer version exists and isAuto is set, a toast reports the current and latest
		// versions.
		if (!isNewer && isAuto) {
			final String localVersionText = AppVersionTool.formatVersion(localVersion);
			ToastUtils.showToast("你的版本已是最新版。当前版本" + localVersionText + ", 最新版：" + getLatestVersionName());
		}
		return isNewer;
	}

	/**
	 * Creates and shows a dialog offering the latest version.
	 * 
	 * @param context
	 *            activity that shows the dialog.
	 * @param isAuto
	 *            if true, the update is required and the dialog can't be
	 *            cancelled; else the user may skip this version
	 * @return the shown dialog
	 */
	public static Dialog createUpdateDialog(Activity context, boolean isAuto) {
		ConfirmDialog dialog = null;
		if (isAuto) {
			// Required path: the back key and outside touches can't dismiss the dialog, and the
			// listener's only action is opening the update.
			dialog = new ConfirmDialog(context, R.string.app_version_alertview_new_version_title, -1, new UpdateConfirmListener(
					context));
			dialog.setMessage(ResourceUtil.getFormattedResource(R.string.app_version_alertview_must_update_msg,
					AppVersionTool.formatVersion(AppVersionTool.parseVersionCode(getVersionName(context))),
					getLatestVersionName()));
			dialog.setPositiveText(R.string.app_version_alertview_ok);
			dialog.setNegativeText(-1);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
		} else {
			// Optional path: the cancel button goes through UpdateCancelListener, which records
			// this version as ignored.
			dialog = new ConfirmDialog(context, R.string.app_version_alertview_new_version_title, -1,
					new UpdateCancelListener(context));
			String msg = ResourceUtil.getFormattedResource(R.string.app_version_alertview_new_version_msg,
					AppVersionTool.formatVersion(AppVersionTool.parseVersionCode(getVersionName(context))),
					getLatestVersionName());
			dialog.setMessage(msg);
			dialog.setPositiveText(R.string.app_version_alertview_ok);
			dialog.setNegativeText(R.string.app_version_alertview_cancel);
		}
		dialog.show();
		return dialog;
	}

	/**
	 * The callback runs on this new worker thread, not on the main thread.
	 */
	public static void checkVersionInThread(ApiCallback invoker) {
		final Thread t = new Thread(new VersionRunnable(invoker));
		t.setName("SystemVersion");
		t.start();
	}

	/**
	 * VersionTask hands the result to the callback on the main thread through onPostExecute.
	 */
	public static void checkVersionAsync(ApiCallback invoker) {
		new VersionTask(invoker).execute();
	}
}
