/*
 * Builds the bundle for changing the password and nickname; both passwords enter only through the
 * setters, which keep the result of FileUtility.md5 rather than the plain text.
 */
package com.welvazo.catchyou.api.protocol.account;

import android.os.Bundle;

import com.welvazo.sdk.core.BundleWriter;
import com.welvazo.sdk.file.FileUtility;

import java.io.File;

public final class ChangePasswordRequest extends BundleWriter {

	private String password;
	private String oldPassword;

	public String nickname;
	public File avatarFile;

	public ChangePasswordRequest() {
		this.password = null;
		this.oldPassword = null;
		this.nickname = null;
		this.avatarFile = null;
	}

	@Override
	public Bundle toBundle() {
		Bundle bundle = createBundle(3);
		putString(bundle, "password", this.password);
		putString(bundle, "old_password", this.oldPassword);
		putString(bundle, "nick", this.nickname);
		return bundle;
	}

	/**
	 * Stores the FileUtility.md5 result, so toBundle sends that value under "password".
	 */
	public void setPassword(String password) {
		this.password = FileUtility.md5(password);
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = FileUtility.md5(oldPassword);

	}
}
