/*
 * Collects a nickname, password and avatar image while an account is set up, and submits them with
 * ApiClient.editAccount. onCreate wires the views and pre-fills the name, first from the social
 * session that matches the register type (2 or 3) and then from the stored profile. On a fresh
 * start it also either downloads that social avatar or opens the avatar chooser. submitProfile
 * refuses to send until avatarPath names an existing file and both fields validate.
 * onProfileEdited then either starts a share to the matching social network or shows the success
 * message and reopens the main screen. Form values and picker state are carried across recreation
 * through the instance-state bundle.
 */
package com.welvazo.catchyou.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.ServerConfig;
import com.welvazo.catchyou.activity.base.NaviBarActivity;
import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.api.protocol.account.ChangePasswordRequest;
import com.welvazo.catchyou.model.AccountProfile;
import com.welvazo.catchyou.util.InputValidator;
import com.welvazo.catchyou.util.Navigator;
import com.welvazo.catchyou.util.ShareHelper;
import com.welvazo.catchyou.util.WebImageUtil;
import com.welvazo.catchyou.view.SettingEditItemView;
import com.welvazo.sdk.callback.Filter;
import com.welvazo.sdk.file.FileUtility;
import com.welvazo.sdk.http.WebImageView2;
import com.welvazo.sdk.util.DensityUtil;
import com.welvazo.sdk.util.ResourceUtil;
import com.welvazo.sdk.util.ToastUtils;
import com.welvazo.social.renren.RenrenSession;
import com.welvazo.weibo.WeiboSession;
import com.welvazo.uisdk.dialog.ConfirmDialog;
import com.welvazo.uisdk.dialog.ImageChooserDialog;
import com.welvazo.uisdk.dialog.LoadingIndicator;
import com.welvazo.uisdk.dialog.LoadingDialog;
import com.welvazo.uisdk.image.ImagePicker;
import com.welvazo.uisdk.view.WebImageView;

import java.io.File;

public class EditProfileActivity extends NaviBarActivity implements
		android.view.View.OnClickListener {

	TextView idText;
	SettingEditItemView nameItem;
	SettingEditItemView pwdItem;

	WebImageView avatarImage;
	LinearLayout socialLayout;
	ImageView socialImage;
	TextView socialText;

	/**
	 * The picker's result handling depends on onActivityResult, onSaveInstanceState and
	 * onRestoreInstanceState forwarding to it.
	 */
	ImagePicker shareHelper = new ImagePicker((byte) 0);

	/**
	 * Handed to the navigation bar's confirm button in onCreate.
	 */
	View.OnClickListener okListener = new EditProfileEditClickListener(this);

	/**
	 * Local file path of the chosen avatar; null until one is picked or restored, and
	 * submitProfile stops with a toast while it is null.
	 */
	String avatarPath = null;

	/**
	 * Shared by submitting and both share paths, so only one progress state shows at a time;
	 * onDestroy dismisses it.
	 */
	LoadingIndicator progressDialog = new LoadingIndicator(this);
	/**
	 * Holds the open chooser so it can be dismissed before a new one is shown and in onDestroy.
	 */
	ImageChooserDialog avatarDialog = null;

	/**
	 * Registered with the picker in onCreate, before any camera or gallery pick can start.
	 */
	Filter shareCallback = new AvatarPickResultListener(this);

	/**
	 * Shows a cancelable loading dialog titled for the source network, then hands the dialog, the
	 * source flag and the URL to AvatarDownloadListener, which WebImageView2 receives while it
	 * loads the URL.
	 */
	void downloadAvatar(String url, boolean isFromRenren) {

		LoadingDialog dialog = new LoadingDialog(this);

		if (isFromRenren) {
			dialog.setTitle(R.string.edit_profile_downloading_renren_avatar);
		} else {
			dialog.setTitle(R.string.edit_profile_downloading_weibo_avatar);
		}

		dialog.setCancelable(true);
		dialog.show();

		AvatarDownloadListener callback = new AvatarDownloadListener(this, dialog,
				isFromRenren, url);

		WebImageView2 image = new WebImageView2(callback);
		// Caching is turned off for this load.
		image.setCacheEnabled(false);
		image.loadImage(url);
	}

	/**
	 * Falls back to the literal "[no id]" when AccountManager has no register id.
	 */
	private void showAccountId() {
		String loginId = AccountManager.getRegisterId();
		if (loginId != null) {
			idText.setText(loginId);
		} else {
			idText.setText("[no id]");
		}
	}

	/**
	 * Checks run in a fixed order (avatar set, avatar file present, name, password), and any
	 * failure returns before the progress dialog or the request.
	 */
	final void submitProfile() {
		if (this.avatarPath == null) {
			ToastUtils.showToast(R.string.msg_no_avatar);
			return;
		}

		if (!FileUtility.isFileAvailable(avatarPath)) {
			ToastUtils.showToast(R.string.msg_avatar_file_missing);
			return;
		}

		String name = nameItem.getValue();
		boolean isNameValid = InputValidator.validateName(this, name);
		if (!isNameValid) {
			return;
		}

		String pwd = pwdItem.getValue();
		boolean isPwdValid = InputValidator.validatePassword(this, pwd);
		if (!isPwdValid) {
			return;
		}

		progressDialog.show(R.string.msg_submitting);

		ChangePasswordRequest request = new ChangePasswordRequest();
		request.nickname = name;
		request.setPassword(pwd);
		// The avatar goes to the server as a File built from avatarPath, which was checked to
		// exist above.
		request.avatarFile = new File(avatarPath);

		// The entered name is passed to ProfileUpdateCallback along with this activity.
		ApiClient.editAccount(request, new ProfileUpdateCallback(this, name),
				null);
	}

	/**
	 * Starting a share returns early, so the success message and navigation below are skipped on
	 * that path.
	 */
	void onProfileEdited() {
		AccountManager.isRegisterComplete();

		// share to the social account the user registered with, if selected
		switch (AccountManager.getRegisterType()) {
		case 2:
			// The selected state of socialImage is the share opt-in, and onCreate starts it
			// selected.
			if (socialImage.isSelected()) {
				shareProfile();
				return;
			}
			break;
		case 3:
			if (socialImage.isSelected()) {
				shareProfileToWeibo();
				return;
			}
			break;
		default:
			break;
		}

		// Reached for any other register type, or when sharing was switched off.
		ErrorMessenger.showMessage(this, R.string.msg_succeed_to_edit_profile);
		Navigator.openMainRecreate(this);
	}

	/**
	 * The progress dialog is passed on to ShareHelper together with the listener that handles the
	 * share result.
	 */
	final void shareProfileToWeibo() {
		progressDialog.show(R.string.edit_profile_sharing);
		ShareHelper.shareToWeibo(this, ServerConfig.getShareText(),
				progressDialog, new EditProfileErrorListener(this));
	}

	final void shareProfile() {
		progressDialog.show(R.string.edit_profile_sharing);
		ShareHelper.shareToRenren(this, ServerConfig.getShareText(),
				progressDialog, new EditProfileConfirmListener(this));
	}

	/**
	 * Asks whether to retry after a failed Renren share; EditProfileDialogCallback receives the
	 * user's choice.
	 */
	void showRenrenShareRetryDialog() {
		ConfirmDialog dialog = new ConfirmDialog(this, -1, -1,
				new EditProfileDialogCallback(this));
		dialog.setTitle(R.string.edit_profile_try_sharing_again_or_not);
		dialog.setMessage(R.string.edit_profile_msg_on_sharing_to_renren_failure);
		dialog.show();
	}

	/**
	 * Same as the Renren retry dialog, but for Weibo, with EditProfileAlertCallback receiving the
	 * choice.
	 */
	void showWeiboShareRetryDialog() {
		ConfirmDialog dialog = new ConfirmDialog(this, -1, -1,
				new EditProfileAlertCallback(this));
		dialog.setTitle(R.string.edit_profile_try_sharing_again_or_not);
		dialog.setMessage(R.string.edit_profile_msg_on_sharing_to_weibo_failure);
		dialog.show();
	}

	void pickAvatarFromCamera() {
		shareHelper.startCamera(this);
	}

	void pickAvatarFromGallery() {
		shareHelper.startGallery(this);
	}

	/**
	 * Any chooser already open is dismissed first, so at most one is on screen.
	 */
	private void showAvatarDialog() {
		if (avatarDialog != null) {
			avatarDialog.dismiss();
			avatarDialog = null;
		}

		avatarDialog = new ImageChooserDialog(this);
		avatarDialog.setTitle(R.string.edit_profile_set_avatar_title);
		avatarDialog.setListener(new EditProfileUiCallback(this));
		avatarDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards camera and gallery results to the picker, which reports a pick through
		// shareCallback.
		shareHelper.onActivityResult2(requestCode, resultCode, data, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonOk:
			submitProfile();
			break;
		case R.id.textViewTerm:
			Navigator.openTerms(this);
			break;
		case R.id.imageViewAvatar:
			showAvatarDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_profile);

		setTitle(R.string.title_activity_edit_profile);

		// The back key is disabled on this screen.
		this.disableBackKey();

		this.setNaviBarButton(R.drawable.nav_sure, okListener);
		// The step indicator is sized 64 by 12 dp, converted to pixels for this display.
		int width = DensityUtil.dpToPx(this, 64.0F);
		int height = DensityUtil.dpToPx(this, 12.0F);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width,
				height);
		this.addNaviBarView(R.drawable.nav_progress_3, lp);

		idText = (TextView) findViewById(R.id.textViewID);

		nameItem = (SettingEditItemView) findViewById(R.id.settingEditItemViewName);
		pwdItem = (SettingEditItemView) findViewById(R.id.settingEditItemViewPwd);

		avatarImage = (WebImageView) findViewById(R.id.imageViewAvatar);
		avatarImage.setOnClickListener(this);

		socialLayout = (LinearLayout) findViewById(R.id.linearLayoutSocial);
		socialImage = (ImageView) findViewById(R.id.imageViewSocial);
		// Starts selected, so sharing is on unless the user taps to turn it off.
		socialImage.setSelected(true);

		socialImage.setOnClickListener(new EditProfileToggleListener(this));

		socialText = (TextView) findViewById(R.id.textViewSocial);

		findViewById(R.id.buttonOk).setOnClickListener(okListener);

		TextView tv = (TextView) findViewById(R.id.textViewTerm);
		// Wraps the terms label in <u> so Html.fromHtml renders it underlined.
		String termHtml = "<u>"
				+ ResourceUtil.getStringResource(R.string.login_term) + "</u>";
		tv.setText(Html.fromHtml(termHtml));
		tv.setOnClickListener(this);

		WebImageUtil.reset(avatarImage);

		nameItem.setTitle(R.string.name);
		pwdItem.setTitle(R.string.pwd);
		nameItem.setHintRes(R.string.name_hint);
		pwdItem.setHintRes(R.string.pwd_hint);

		nameItem.requestFocus();
		nameItem.setMaxLength10();

		// Links the name field to the password field.
		nameItem.linkTo(pwdItem);
		pwdItem.addTextCallback(new EditProfileCallback(this));

		findViewById(R.id.buttonOk).setOnClickListener(this);

		showAccountId();

		shareHelper.setCallback(shareCallback);

		// Loaded up front; it is used only as a name fallback further down.
		AccountProfile profile = AccountManager.loadAccount();

		// register type 2: renren, 3: weibo
		int registerType = AccountManager.getRegisterType();
		// Only register types 2 and 3 show the share row; any other type hides it.
		if (registerType == 2) {
			socialLayout.setVisibility(View.VISIBLE);
			socialText.setText(R.string.edit_profile_share_to_renren);
		} else if (registerType == 3) {
			socialLayout.setVisibility(View.VISIBLE);
			socialText.setText(R.string.edit_profile_share_to_weibo);
		} else {
			socialLayout.setVisibility(View.GONE);
		}

		if (registerType == 2) {
			String renrenName = RenrenSession.currentName();

			if (renrenName != null) {
				nameItem.setValue(renrenName);
			}
		} else if (registerType == 3) {
			String name = WeiboSession.getName();
			if (name != null) {
				nameItem.setValue(name);
			}
		} else {
			// For other register types no name is pre-filled from a social session, and the name
			// field gives up the focus requested above.
			nameItem.clearFocus();
		}

		// The stored display name fills the field only when no social name was set, for example
		// when the social session had no name.
		if (profile != null && nameItem.getValue().length() == 0) {
			String accountName = profile.getDisplayName();

			if (accountName != null) {
				nameItem.setValue(accountName);
			}
		}

		// Runs only on a fresh start, so recreation neither downloads again nor reopens the
		// chooser; onRestoreInstanceState brings back the earlier avatar instead.
		if (savedInstanceState == null) {
			if (registerType == 2) {
				String avatar = RenrenSession.currentPhoto();

				if (avatar != null) {
					downloadAvatar(avatar, true);
				}
			} else if (registerType == 3) {
				String photo = WeiboSession.getPhoto();

				if (photo != null) {
					downloadAvatar(photo, false);
				}
			} else {
				// normal register
				showAvatarDialog();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing open dialogs here keeps their windows from outliving the activity.
		progressDialog.dismiss();

		if (avatarDialog != null) {
			avatarDialog.dismiss();
			avatarDialog = null;
		}
	}

	/**
	 * Runs after onCreate, so restored non-empty values replace the social or profile name that
	 * onCreate pre-filled, while empty or missing values leave that pre-fill in place.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		showAccountId();

		String name = null;

		if (savedInstanceState != null) {
			name = savedInstanceState.getString("name");
		}

		if (name != null && name.length() != 0) {
			nameItem.setValue(name);
		}

		String avatar = null;

		if (savedInstanceState != null) {
			avatar = savedInstanceState.getString("avatar");
		}

		if (avatar != null && avatar.length() != 0) {
			// A restored path both re-enables submitProfile and is shown again in the avatar view.
			avatarPath = avatar;
			avatarImage.loadImage(avatar);
		}

		String password = null;

		if (savedInstanceState != null) {
			password = savedInstanceState.getString("password");
		}

		if (password != null && password.length() != 0) {
			pwdItem.setValue(password);
		}

		shareHelper.onRestoreState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		shareHelper.onSaveState(outState);

		// These keys must match those read in onRestoreInstanceState.
		outState.putString("avatar", avatarPath);
		outState.putString("name", nameItem.getValue());
		outState.putString("password", pwdItem.getValue());
	}
}
