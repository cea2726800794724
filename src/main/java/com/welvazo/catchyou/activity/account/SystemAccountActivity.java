/*
 * Shows the signed-in account's settings: avatar, display name, register id, bound phone and the
 * two linked social accounts, all refreshed from AccountManager on every onResume. Tapping a row
 * opens the matching screen. For an unlinked social account, a tap instead starts a login through
 * SocialLoginHelper with a shared result filter. Tapping the avatar offers camera or gallery
 * through ImagePicker, whose state is saved and restored with the activity and whose results
 * arrive through onActivityResult. A debug panel can show server addresses and cycle debug
 * settings, which are written to ConfigHolder only when the relogin button is pressed.
 */
package com.welvazo.catchyou.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.ServerConfig;
import com.welvazo.catchyou.activity.base.NaviBarActivity;
import com.welvazo.catchyou.activity.system.RenrenInfoActivity;
import com.welvazo.catchyou.activity.system.WeiboInfoActivity;
import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.catchyou.api.protocol.account.ChangePasswordRequest;
import com.welvazo.catchyou.model.AccountProfile;
import com.welvazo.catchyou.util.Navigator;
import com.welvazo.catchyou.util.WebImageUtil;
import com.welvazo.catchyou.view.SettingSimpleTextItemView;
import com.welvazo.catchyou.view.wrapper.ScrollViewWrapper;
import com.welvazo.sdk.ConfigHolder;
import com.welvazo.sdk.callback.Filter;
import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.sdk.util.phone.CountryCodeFormatter;
import com.welvazo.uisdk.dialog.ImageChooserDialog;
import com.welvazo.uisdk.dialog.LoadingIndicator;
import com.welvazo.uisdk.image.ImagePicker;
import com.welvazo.uisdk.view.WebImageView;

import java.io.File;

public class SystemAccountActivity extends NaviBarActivity implements
		View.OnClickListener {

	private SettingSimpleTextItemView nameItem;

	private SettingSimpleTextItemView changePwdItem;

	private SettingSimpleTextItemView bindPhoneItem;

	private SettingSimpleTextItemView weiboItem;

	private SettingSimpleTextItemView renrenItem;

	WebImageView avatarImage;

	private TextView idText;

	AccountProfile currentUser;

	String avatarPath = null;

	/**
	 * Keeps its picking state across recreation through onSaveState and onRestoreState, and hands
	 * its results to profileCallback.
	 */
	ImagePicker avatarPicker = new ImagePicker((byte) 0);

	SocialLoginHelper socialLoginHelper = new SocialLoginHelper(this, 3);

	/**
	 * Installed as SocialLoginHelper's resultListener just before each Weibo or Renren login
	 * starts.
	 */
	Filter socialLoginCallback = new SystemAccountSuccessListener(this);

	private long idTapTime = -1;
	long lastSyncTime = -1;
	// 是否是调试模式
	private boolean debugMode = ConfigHolder.debugMode;
	/**
	 * debugMode and deepDebugMode start as copies of the ConfigHolder flags. toggleDebugMode
	 * changes only these copies until the relogin button writes them back.
	 */
	private boolean deepDebugMode = ConfigHolder.loggingEnabled;
	// 是否打印日志
	private boolean logEnabled = false;

	LinearLayout debugPanel;
	private TextView debugInfoText;
	private Button debugConfigButton;

	Filter profileCallback = new AvatarFetchListener(this);

	final void refreshAccountInfo() {
		currentUser = AccountManager.loadAccount();
		// When loadAccount returns null, every view keeps its current content.
		if (currentUser != null) {
			String url = currentUser.getAvatarUrl();

			avatarImage.loadImage(url);
			nameItem.setValue(currentUser.getDisplayName());

			idText.setText(AccountManager.getRegisterId());

			int state = AccountManager.getAccountState();
			// A positive account state shows the formatted phone; zero or below shows the unbound
			// text.
			if (state > 0) {
				bindPhoneItem.setValue(CountryCodeFormatter
						.format(AccountManager.getPhone()));
			} else {
				bindPhoneItem.setValueRes(R.string.account_unbind_phone);
			}

			// The Weibo row falls back from the access token to the account name, and finally to a
			// fixed placeholder when both are null. The Renren row below does the same with
			// credential and then secret.
			state = AccountManager.checkCredentials();
			if (state > 0) {
				String s = AccountManager.getAccessToken();
				if (s == null) {
					s = AccountManager.getAccountName();
				}
				if (s == null) {
					s = "未知";
				}
				weiboItem.setValue(s);
			} else {
				weiboItem.setValueRes(R.string.account_no_connect);
			}

			state = AccountManager.checkBindInfo();
			if (state > 0) {
				String s = AccountManager.getCredential();
				if (s == null) {
					s = AccountManager.getSecret();
				}
				if (s == null) {
					s = "未知";
				}
				renrenItem.setValue(s);
			} else {
				renrenItem.setValueRes(R.string.account_no_connect);
			}
		}
	}

	static void uploadAvatar(SystemAccountActivity activity, String path) {
		// The upload sends a ChangePasswordRequest with only avatarFile set. The shared loader is
		// made non-cancelable before its message is shown.
		activity.loader.setCancelable(false);
		activity.loader.show("头像上传中");
		ChangePasswordRequest request = new ChangePasswordRequest();
		request.avatarFile = new File(path);
		ApiClient.editAccount(request, new AvatarUploadCallback(activity), null);
	}

	private void refreshDebugInfo() {
		// Does nothing while the panel is hidden, and onCreate hides it.
		if (debugPanel.getVisibility() == View.VISIBLE) {
			String modeInfo = String.format("调试模式：%s，深度调试模式：%s",
					debugMode ? "开启" : "关闭", deepDebugMode ? "开启" : "关闭");
			String logInfo = String.format(" 日志输出：%b\r\n", logEnabled);
			String serverInfo = String.format("API服务器：%s\r\n图片音频文件服务器：%s\r\n",
					ServerConfig.getApiUrl(), ServerConfig.getFileUrl());
			String imInfo = String.format("IM服务器：%s\r\n",
					ServerConfig.getLongLinkServer());
			// The button shows the two mode states plus ServerConfig's network hint. The text view
			// shows the logging flag and the API, file and long-link server addresses.
			debugConfigButton.setText(modeInfo + "\r\n"
					+ ServerConfig.getNetworkAccessHint(deepDebugMode, debugMode));
			debugInfoText.setText(logInfo + "\r\n" + serverInfo + "\r\n" + imInfo);
		}
	}

	// cycles through the four debug / deep debug mode combinations
	private void toggleDebugMode() {
		boolean[] mode = { true, true, false, false };
		boolean[] deepMode = { true, false, false, true };
		// Finds the current pair's index and moves to the next one, wrapping at the end. For
		// example, debug on with deep off is index 1, so the next state is index 2, both off. From
		// index 3 the position becomes 4 and wraps to 0, both on. The table holds all four pairs,
		// so a match is always found.
		int pos = 0;
		for (int i = 0; i < mode.length; i++) {
			if (mode[i] == debugMode && deepMode[i] == deepDebugMode) {
				pos = i;
				break;
			}
		}
		pos++;
		if (pos >= mode.length) {
			pos = 0;
		}
		debugMode = mode[pos];
		deepDebugMode = deepMode[pos];
		refreshDebugInfo();
	}

	static void markSyncTime(SystemAccountActivity activity) {
		activity.lastSyncTime = System.currentTimeMillis();
	}

	static void takeAvatarPhoto(SystemAccountActivity activity) {
		activity.avatarPicker.startCamera(activity);
	}

	final void exitAccount() {
		// Opens the system settings screen and then finishes this one; allowSlideRight uses the
		// same exit and returns true.
		Navigator.openSystemSetting(this);
		Navigator.finishWithTransition(this);
	}

	static void chooseAvatarPhoto(SystemAccountActivity activity) {
		activity.avatarPicker.startGallery(activity);
	}

	@Override
	protected final boolean allowSlideRight() {
		exitAccount();
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to both the image picker and the social login helper, in that order.
		super.onActivityResult(requestCode, resultCode, data);
		avatarPicker.onActivityResult2(requestCode, resultCode, data, this);
		socialLoginHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textViewID:
			idTapTime = System.currentTimeMillis();
			break;
		case R.id.settingSimpleTextItemViewName: {
			// The name currently shown in the row is passed in the bundle under "name".
			Bundle data = new Bundle();
			data.putString("name", nameItem.getValue());

			ActivityNavigator.startActivityWithBundle(this,
					ChangeNameActivity.class, false, data);
		}
			break;
		case R.id.buttonDebugSwitch:
			toggleDebugMode();
			break;
		case R.id.buttonDebugRelogin:
			// The local debug choices are copied into ConfigHolder before logging out.
			ConfigHolder.debugMode = debugMode;
			ConfigHolder.loggingEnabled = deepDebugMode;
			Navigator.logout(this);
			break;
		case R.id.settingSimpleTextItemViewChangePwd:
			ActivityNavigator.startActivity(this, ChangePWDActivity.class);
			break;
		case R.id.settingSimpleTextItemViewBindPhone:
			// A negative account state opens phone registration with 1; zero or above opens the
			// phone info screen.
			if (AccountManager.getAccountState() < 0) {
				Navigator.openRegisterPhone(this, 1);
			} else {
				Navigator.openPhoneInfo(this);
			}
			break;
		case R.id.settingSimpleTextItemViewWeibo:
			// A linked account opens its info screen, while an unlinked one sets the shared result
			// filter and starts that platform's login; the Renren case below follows the same
			// pattern.
			if (AccountManager.checkCredentials() > 0) {
				ActivityNavigator.startActivity(this, WeiboInfoActivity.class);
			} else {
				socialLoginHelper.resultListener = socialLoginCallback;
				socialLoginHelper.startWeiboLogin();
			}
			break;
		case R.id.settingSimpleTextItemViewRenren:
			if (AccountManager.checkBindInfo() > 0) {
				ActivityNavigator.startActivity(this, RenrenInfoActivity.class);
			} else {
				socialLoginHelper.resultListener = socialLoginCallback;
				socialLoginHelper.startRenrenLogin();
			}
			break;
		case R.id.imageViewAvatar:
			// A new chooser dialog is built on each tap, and SystemAccountUiCallback receives the
			// choice.
			ImageChooserDialog dlg = new ImageChooserDialog(this);
			dlg.setTitle(R.string.account_change_avatar);
			dlg.setListener(new SystemAccountUiCallback(this));
			dlg.show();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_account);
		// When the layout has a ScrollViewWrapper, the wrapped content layout is inflated into it;
		// otherwise the views come straight from the main layout.
		ScrollViewWrapper wrapper = (ScrollViewWrapper)findViewById(R.id.scrollViewWrapper);
		if(wrapper != null)
		{
			wrapper.setContentView(LayoutInflater.from(this).inflate(R.layout.activity_system_account_wrapped,null));
		}

		// Picker state is restored both here and in onRestoreInstanceState.
		avatarPicker.onRestoreState(savedInstanceState);
		avatarPicker.setCallback(profileCallback);

		setTitle(R.string.system_setting_my_account);
		setNaviBarLeftButton(R.drawable.nav_back,
				new SystemAccountClickListener(this));
		setNaviBarButton(R.drawable.none,
				new SystemAccountUnbindListener(this));

		debugPanel = (LinearLayout) findViewById(R.id.linearLayoutDebug);
		debugPanel.setVisibility(View.GONE);

		nameItem = (SettingSimpleTextItemView) findViewById(R.id.settingSimpleTextItemViewName);
		nameItem.setTitle(R.string.account_name);

		changePwdItem = (SettingSimpleTextItemView) findViewById(R.id.settingSimpleTextItemViewChangePwd);
		changePwdItem.setTitle(R.string.account_change_pwd);

		bindPhoneItem = (SettingSimpleTextItemView) findViewById(R.id.settingSimpleTextItemViewBindPhone);
		bindPhoneItem.setTitle(R.string.account_phone);

		weiboItem = (SettingSimpleTextItemView) findViewById(R.id.settingSimpleTextItemViewWeibo);
		weiboItem.setTitle(R.string.account_weibo);

		renrenItem = (SettingSimpleTextItemView) findViewById(R.id.settingSimpleTextItemViewRenren);
		renrenItem.setTitle(R.string.account_renren);

		avatarImage = (WebImageView) findViewById(R.id.imageViewAvatar);
		WebImageUtil.reset(avatarImage);

		idText = (TextView) findViewById(R.id.textViewID);

		// Clicks from all rows, the avatar and the id text are routed to onClick.
		nameItem.setOnClickListener(this);
		changePwdItem.setOnClickListener(this);
		bindPhoneItem.setOnClickListener(this);
		weiboItem.setOnClickListener(this);
		renrenItem.setOnClickListener(this);
		avatarImage.setOnClickListener(this);
		idText.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Both the upload loader and the social login progress dialog are dismissed when the
		// activity is destroyed.
		loader.dismiss();

		socialLoginHelper.progressDialog.dismiss();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		avatarPicker.onRestoreState(savedInstanceState);
	}

	/**
	 * Field initializers run at construction in textual order, so this field is ready before
	 * onCreate even though it is declared late.
	 */
	LoadingIndicator loader = new LoadingIndicator(this);

	@Override
	protected void onResume() {
		super.onResume();

		// Refreshing here picks up changes made on screens opened from this one, such as a new
		// name or a bound phone.
		refreshAccountInfo();
		refreshDebugInfo();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saves picker state so a camera or gallery round trip survives the activity being
		// recreated.
		avatarPicker.onSaveState(outState);
	}
}
