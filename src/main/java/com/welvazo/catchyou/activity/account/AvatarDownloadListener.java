/*
 * Handles the end of an avatar download from a social account. It first dismisses the loading
 * dialog, then either asks the user to retry or shows the image and starts cropping the stored
 * file. A failed or unstored download builds a confirm dialog. Its positive button, through
 * AvatarDownloadRetryDialog, calls the activity's downloadAvatar again with the same path and
 * source flag. onFailure only dismisses the dialog and offers no retry.
 */
package com.welvazo.catchyou.activity.account;

import android.graphics.Bitmap;
import android.net.Uri;

import com.welvazo.catchyou.R;
import com.welvazo.sdk.http.WebImageListener;
import com.welvazo.sdk.util.Logger;
import com.welvazo.sdk.file.FileUtility;
import com.welvazo.uisdk.dialog.ConfirmDialog;
import com.welvazo.uisdk.dialog.LoadingDialog;

final class AvatarDownloadListener implements WebImageListener
{
	/**
	 * Package-visible so the retry callback can reach downloadAvatar through this listener.
	 */
	final EditProfileActivity activity;
	private final LoadingDialog dialog;
	/**
	 * Chooses the title of the retry dialog and is handed on unchanged to the retry.
	 */
	private final boolean isRenren;
	private final String path;
	
	AvatarDownloadListener (final EditProfileActivity activity, final LoadingDialog dialog, final boolean isRenren, final String path)
	{
		this.activity = activity;
		this.dialog = dialog;
		this.isRenren = isRenren;
		this.path = path;
	}
	@Override
	public final void onProgress (final int progress, final int total) {}
	@Override
	public final void onFailure (final String message) {
		dialog.dismiss();
	}
	@Override
	public final void onResult (final boolean success, final String url, final String storePath, final Object image, final boolean stored)
	{
		ConfirmDialog retryDialog;
		AvatarDownloadRetryDialog retryCallback;
		dialog.dismiss();
		String logText = "##storePath: " + storePath + ":" + FileUtility.isFileAvailable(storePath);
		Logger.logMarker();
		// Both flags must hold, because cropping reads from storePath; a success whose file was
		// not stored still offers a retry.
		if ((!success) || (!stored)) {
			// offer to retry the download
			retryCallback = new AvatarDownloadRetryDialog(this, path, isRenren);
			retryDialog = new ConfirmDialog(activity, -1, -1, retryCallback);
			if (isRenren) {
				retryDialog.setTitle(R.string.edit_profile_failed_to_download_renren_avatar);
			} else {
				retryDialog.setTitle(R.string.edit_profile_failed_to_download_weibo_avatar);
			}
			retryDialog.setNegativeText(R.string.cancel);
			retryDialog.show();
		} else {
			// The bitmap is only a preview; cropping still runs from the stored file when image is
			// null or not a Bitmap.
			if ((image != null) && ((image instanceof Bitmap))) {
				activity.avatarImage.setImageBitmap(((Bitmap) image));
			}
			activity.shareHelper.startCrop(activity, Uri.parse(storePath));
		}
	}
}
