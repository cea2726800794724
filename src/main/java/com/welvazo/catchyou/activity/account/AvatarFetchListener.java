/*
 * Receives the local path of a chosen avatar on the system-account screen. A null path shows a
 * fixed toast; otherwise the path is stored on the activity and uploaded.
 */
package com.welvazo.catchyou.activity.account;

import com.welvazo.sdk.callback.Filter;
import com.welvazo.sdk.util.ToastUtils;

final class AvatarFetchListener implements Filter
{
	final SystemAccountActivity activity;
	
	AvatarFetchListener (SystemAccountActivity systemAccountActivity)
	{
		super ();
		activity = systemAccountActivity;
	}
	@Override
	public final boolean accept (Object result)
	{
		String path = (String) result;
		if (path == null)
		{
			ToastUtils.showToast ("获取图片失败");
		}
		else
		{
			// Stored first, because uploadAvatar is passed the stored field.
			activity.avatarPath = path;
			SystemAccountActivity.uploadAvatar (activity, activity.avatarPath);
		}
		// Returns false in every case.
		return false;
	}
}
