/*
 * Positive answer of the avatar-download retry dialog: it restarts the download on the listener's
 * activity with the same path and flag as the failed attempt. Cancelling does nothing.
 */
package com.welvazo.catchyou.activity.account;

import com.welvazo.uisdk.dialog.ConfirmDialogListener;

final class AvatarDownloadRetryDialog implements ConfirmDialogListener
{
	final AvatarDownloadListener downloader;
	private final String path;
	private final boolean isRenren;
	
	AvatarDownloadRetryDialog (final AvatarDownloadListener downloader, final String path, final boolean isRenren)
	{
		super ();
		this.downloader = downloader;
		this.path = path;
		this.isRenren = isRenren;
	}
	@Override
	public final void onPositiveClick () {
        // Reaches the activity through the listener's package-visible field.
        this.downloader.activity.downloadAvatar(this.path, this.isRenren);
	}
	@Override
	public final void onNegativeClick () {}
}
