/*
 * Settings hub that routes each row through one onClick by view id, either opening a sub-screen or
 * running an action. Clear cache and logout go through confirmation dialogs with their own
 * listeners. The version check shows a cancelable loading indicator and hands the activity to
 * VersionCheckCallback. Swiping away calls clearUserData, and onResume reloads the account to
 * refresh the avatar.
 */
package com.welvazo.catchyou.activity.system;

import android.os.Bundle;
import android.view.View;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.base.NaviBarActivity;
import com.welvazo.catchyou.activity.system.refactor.AcknowledgementActivity;
import com.welvazo.catchyou.activity.system.refactor.FAQActivity;
import com.welvazo.catchyou.model.AccountProfile;
import com.welvazo.catchyou.util.Navigator;
import com.welvazo.catchyou.util.VersionChecker;
import com.welvazo.catchyou.view.SettingSimpleAvatarItemView;
import com.welvazo.catchyou.view.SettingSimpleTextItemView;
import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.uisdk.dialog.ConfirmDialog;
import com.welvazo.uisdk.dialog.LoadingIndicator;

public class SystemSettingActivity extends NaviBarActivity implements View.OnClickListener {

	private SettingSimpleAvatarItemView accountItem;
	private SettingSimpleTextItemView locationSettingItem;
	private SettingSimpleTextItemView messageSettingItem;
	private SettingSimpleTextItemView clearCacheItem;
	private SettingSimpleTextItemView checkVersionItem;
	private SettingSimpleTextItemView faqItem;
	private SettingSimpleTextItemView aboutItem;
	private SettingSimpleTextItemView acknowledgementItem;

	private AccountProfile user;
	
	LoadingIndicator progress = new LoadingIndicator(this);

	
	/**
	 * Opens the main map with the back transition.
	 */
	final void clearUserData() {

		Navigator.openMainMap(this);
		Navigator.applyBackTransition(this);
	}

	@Override
	protected final boolean allowSlideRight() {

		// A right swipe leaves through clearUserData, which opens the main map with the back
		// transition; the method then reports true.
		clearUserData();

		return true;
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.settingSimpleTextItemViewAccount:

			Navigator.openSystemAccount(this, false, true);
			break;

		case R.id.settingSimpleTextItemViewLocationSetting:

			ActivityNavigator.startActivity(this, LocationSettingActivity.class);
			break;

		case R.id.settingSimpleTextItemViewMessageSetting:

			ActivityNavigator.startActivity(this, MessageSettingActivity.class);
			break;

		case R.id.settingSimpleTextItemViewClearCache:

			// Nothing is cleared here; ClearCacheConfirmListener gets the activity and acts once
			// the user confirms.
			ConfirmDialog dialog = new ConfirmDialog(this, R.string.alert_system_account_clear_cache_title,
					R.string.alert_system_account_clear_cache_msg, new ClearCacheConfirmListener(this));
			dialog.setPositiveText(R.string.alert_system_account_clear_cache_ok);
			dialog.show();
			break;

		case R.id.settingSimpleTextItemViewCheckVersion:

			// Cancelable is set before show so it applies to this showing. The check runs
			// asynchronously and reports to VersionCheckCallback, which receives this activity.
			progress.setCancelable(true);
			progress.show(R.string.system_account_checking_version);

			VersionChecker.checkVersionAsync(new VersionCheckCallback(this));
			break;

		case R.id.settingSimpleTextItemViewFAQ:

			ActivityNavigator.startActivity(this, FAQActivity.class);
			break;

		case R.id.settingSimpleTextItemViewAbout:

			Navigator.openGuidePage(this);
			break;

		case R.id.settingSimpleTextItemViewAcknowledgement:

			ActivityNavigator.startActivity(this, AcknowledgementActivity.class);
			break;

		case R.id.buttonLogout:

			// Logout also waits for confirmation, which LogoutConfirmListener handles. This needs
			// its own variable name because all cases of a switch share one scope, and dialog is
			// already declared above.
			ConfirmDialog dialog2 = new ConfirmDialog(this, R.string.dialog_logout_title,
					R.string.dialog_logout_text, new LogoutConfirmListener(this));
			dialog2.setPositiveText(R.string.dialog_logout_sure);
			dialog2.show();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_system_setting);
		{

			setTitle(R.string.system_setting_title);

			// The back button uses SystemSettingClickListener instead of the setBackNavigation
			// call used by the other settings screens.
			setNaviBarLeftButton(R.drawable.nav_back, new SystemSettingClickListener(this));

			{
				accountItem = (SettingSimpleAvatarItemView) findViewById(R.id.settingSimpleTextItemViewAccount);
				accountItem.showAccountTitle();

				locationSettingItem = (SettingSimpleTextItemView) findViewById(R.id.settingSimpleTextItemViewLocationSetting);
				locationSettingItem.setTitle(R.string.location_setting);

				messageSettingItem = (SettingSimpleTextItemView) findViewById(R.id.settingSimpleTextItemViewMessageSetting);
				messageSettingItem.setTitle(R.string.message_setting);

				clearCacheItem = (SettingSimpleTextItemView) findViewById(R.id.settingSimpleTextItemViewClearCache);
				clearCacheItem.setTitle(R.string.account_clear_cache);

				checkVersionItem = (SettingSimpleTextItemView) findViewById(R.id.settingSimpleTextItemViewCheckVersion);
				checkVersionItem.setTitle(R.string.account_check_version);

				faqItem = (SettingSimpleTextItemView) findViewById(R.id.settingSimpleTextItemViewFAQ);
				faqItem.setTitle(R.string.faq);

				aboutItem = (SettingSimpleTextItemView) findViewById(R.id.settingSimpleTextItemViewAbout);
				aboutItem.setTitle(R.string.system_setting_about);

				acknowledgementItem = (SettingSimpleTextItemView) findViewById(R.id.settingSimpleTextItemViewAcknowledgement);
				acknowledgementItem.setTitle(R.string.acknowledgement);

				// The logout button is wired here and the rows in the block below. A row without
				// setOnClickListener stays inert even though onClick handles its id.
				findViewById(R.id.buttonLogout).setOnClickListener(this);
			}

			{
				// Clear cache and version check run on this screen instead of opening another one,
				// so their arrows are hidden.
				clearCacheItem.hideArrow();
				checkVersionItem.hideArrow();
			}

			{
				accountItem.setOnClickListener(this);
				clearCacheItem.setOnClickListener(this);
				checkVersionItem.setOnClickListener(this);
				locationSettingItem.setOnClickListener(this);
				messageSettingItem.setOnClickListener(this);
				faqItem.setOnClickListener(this);
				aboutItem.setOnClickListener(this);
				acknowledgementItem.setOnClickListener(this);
			}
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Removes the version-check indicator if it is still showing when the activity ends.
		progress.dismissDialog();
	}

	@Override protected void onResume() {

		super.onResume();

		// Reloaded on every resume, so account changes made while another screen was in front show
		// on return. If no account loads, the previous avatar stays.
		user = AccountManager.loadAccount();

		if (user != null) {
			String avatarUrl = user.getAvatarUrl();
			accountItem.setAvatarUrl(avatarUrl);
		}
	}
}
