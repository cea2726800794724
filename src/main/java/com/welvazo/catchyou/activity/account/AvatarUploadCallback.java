/*
 * Handles the result of the avatar upload on the system-account screen, and every outcome first
 * dismisses the activity's loader. Both error paths show the same modify-avatar failure message.
 * On success the returned avatar is written into the current user's profile and the user is saved
 * through UserDao. The avatar view then reloads from the user's avatar URL.
 */
package com.welvazo.catchyou.activity.account;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.api.protocol.account.AvatarResponse;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

final class AvatarUploadCallback extends ApiCallback
{
	final SystemAccountActivity activity;
	
	AvatarUploadCallback (SystemAccountActivity systemAccountActivity)
	{
		super ();
		activity = systemAccountActivity;
	}
	@Override
	public final void onApiError (SdkException error)
	{
		activity.loader.dismiss ();
		ErrorMessenger.showError (activity.activity, R.string.msg_fail_modify_avatar, error);
	}
	@Override
	public final void onSuccess (ResultCallback result)
	{
		AvatarResponse response;
		response = (AvatarResponse) result;
		activity.loader.dismiss ();
		// Each null check skips the update silently: a missing response, current user or profile
		// leaves the saved user and the view unchanged.
		if (response != null)
		{
			if (activity.currentUser != null)
			{
				if (activity.currentUser.profile != null)
				{
					activity.currentUser.profile.avatar = response.avatar;
					// Saved before the reload so the stored user and the shown image agree.
					UserDao.saveUser (activity.currentUser);
					activity.avatarImage.loadImage (activity.currentUser.getAvatarUrl ());
				}
			}
		}
	}
	@Override
	public final void onFailure (Throwable error)
	{
		activity.loader.dismiss ();
		ErrorMessenger.showError (activity.activity, R.string.msg_fail_modify_avatar, error);
	}
}
