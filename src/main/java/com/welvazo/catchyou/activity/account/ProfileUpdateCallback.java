/*
 * Handles the result of the profile-edit request and keeps the nick that was sent. On success it
 * writes that nick and the returned avatar into the loaded account profile. It then updates the
 * current user's row in the local database twice, once for the nick and once for the avatar, and
 * calls the activity's onProfileEdited. Errors dismiss the progress dialog and show the
 * edit-profile failure message.
 */
package com.welvazo.catchyou.activity.account;

import android.content.ContentValues;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.api.protocol.account.AvatarResponse;
import com.welvazo.catchyou.model.AccountProfile;
import com.welvazo.catchyou.model.AvatarUrls;
import com.welvazo.catchyou.model.Contact;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;
import com.welvazo.sdk.db.ExternalDatabase;

final class ProfileUpdateCallback extends ApiCallback
{
	final EditProfileActivity activity;
	/**
	 * The nick sent with the request; the response supplies only the avatar.
	 */
	private final String nick;
	
	ProfileUpdateCallback (final EditProfileActivity activity, final String nick) {
        super();
        this.activity = activity;
		this.nick = nick;
	}
	@Override
	public final void onApiError (final SdkException error) {
        activity.progressDialog.dismiss();
		ErrorMessenger.showError(activity.activity, R.string.msg_failed_to_edit_profile, error);
	}
	@Override
	public final void onSuccess (final ResultCallback result)
	{
		final String userId;
		final AvatarUrls avatar;
        final AvatarResponse resp;

        resp = (AvatarResponse) result;
		final AccountProfile account = AccountManager.loadAccount();
		// A missing profile is created so the nick and avatar can be set; a missing account skips
		// this step but the database updates still run.
		if (account != null) {
			if (account.profile == null) {
				account.profile = new Contact();
			}
			account.profile.nick = nick;
			account.profile.avatar = resp.avatar;
		}
		userId = AccountManager.getUserId();
		String newNick = nick;
		// Each update needs a user id and a value, so a null nick leaves the stored nick
		// unchanged, and a null avatar does the same for the avatar.
		if ((userId != null) && (newNick != null)) {
			ExternalDatabase db = UserDao.openDb();
			// If the handle does not open, the update is skipped and nothing is reported.
			if (db.openReadable()) {
				String[] args = new String[]{userId};
				ContentValues values = new ContentValues(1);
				values.put("nick", newNick);
				// Changes only rows of table "user" whose user_id equals the current id; with id
				// "42", only that row gets the new nick.
				db.update("user", values, "user_id=?", args);
				db.close();
			}
		}
		avatar = resp.avatar;
		if ((userId != null) && (avatar != null)) {
			ExternalDatabase db = UserDao.openDb();
			if (db.openReadable()) {
				String[] args = new String[]{userId};
				ContentValues values = new ContentValues(1);
				// The avatar is stored in its toString form.
				values.put("avatar", avatar.toString());
				db.update("user", values, "user_id=?", args);
				db.close();
			}
		}
        // Runs even when both database updates were skipped; unlike the error paths, this path
        // does not dismiss the progress dialog.
        activity.onProfileEdited();
	}
    @Override
    public final void onFailure(final Throwable error) {
        activity.progressDialog.dismiss();
        ErrorMessenger.showError(activity.activity, R.string.msg_failed_to_edit_profile, error);
    }
}
