/*
 * Takes the picked avatar path for the profile editor. A null path shows a failure toast;
 * otherwise the path is saved on the activity and previewed in the avatar view, and focus moves to
 * the name field.
 */
package com.welvazo.catchyou.activity.account;

import com.welvazo.catchyou.R;
import com.welvazo.sdk.callback.Filter;
import com.welvazo.sdk.util.KeyboardUtil;
import com.welvazo.sdk.util.ToastUtils;

final class AvatarPickResultListener implements Filter
{
	final EditProfileActivity activity;
	
	AvatarPickResultListener (final EditProfileActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final boolean accept (Object avatarPath)
	{
		final String path;
		path = (String) avatarPath;
		if (path == null) {
			ToastUtils.showToast(R.string.edit_profile_failed_to_get_image);
		} else {
			this.activity.avatarPath = path;
			this.activity.avatarImage.loadImage(this.activity.avatarPath);
			// Focus moves to the name field before the keyboard call, which passes false to
			// showKeyboard.
			this.activity.nameItem.requestFocus();
			KeyboardUtil.showKeyboard(this.activity, false);
		}
		return false;
	}
}
