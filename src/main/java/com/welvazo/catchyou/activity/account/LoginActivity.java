/*
 * Signs a user in with either a phone number or an account id plus a password. login checks both
 * fields and builds a RegisterRequest holding a packed phone value or the account id, with the
 * password's MD5. It sends the request with ApiClient.login and keeps the handle so onDestroy can
 * cancel it. onLoginResponse hands an accepted response to AccountLoginHelper.login and otherwise
 * shows an error dialog. The phone region used for parsing is fixed in onCreate.
 */
package com.welvazo.catchyou.activity.account;

import android.os.Bundle;
import android.view.View;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.base.NaviBarActivity;
import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.catchyou.api.protocol.account.RegisterRequest;
import com.welvazo.catchyou.api.protocol.account.LoginResponse;
import com.welvazo.catchyou.util.Navigator;
import com.welvazo.catchyou.view.SettingEditItemView;
import com.welvazo.sdk.api.RequestHandle;
import com.welvazo.sdk.file.FileUtility;
import com.welvazo.sdk.util.ToastUtils;
import com.welvazo.sdk.util.phone.CountryCode;
import com.welvazo.sdk.util.phone.PhoneInfo;
import com.welvazo.uisdk.dialog.ConfirmDialog;
import com.welvazo.uisdk.dialog.LoadingIndicator;

public class LoginActivity extends NaviBarActivity implements
		android.view.View.OnClickListener {

	SettingEditItemView accountItem = null;
	SettingEditItemView pwdItem = null;

	/**
	 * Filled in onCreate; PhoneInfo.parse reads it, and its country name appears in the
	 * invalid-phone toast.
	 */
	CountryCode phoneRegion = new CountryCode();

	/**
	 * Input of exactly 11 characters is treated as a phone number; any other length is sent as an
	 * account id, even if it is all digits.
	 */
	final int phoneDigits = 11;

	LoadingIndicator progressDialog = new LoadingIndicator(this,
			new LoginCancelListener(this));

	RequestHandle loginCall = null;
	RequestHandle pendingCall = null;

	/**
	 * Each missing or invalid input shows a toast and leaves request null, so nothing is sent and
	 * no progress is shown.
	 */
	void login() {
		RegisterRequest request = null;

		String account = accountItem.getValue();
		if (account != null && account.length() != 0) {
			String pwd = pwdItem.getValue();
			if (pwd != null && pwd.length() != 0) {
				if (account.length() == phoneDigits) {
					PhoneInfo info = PhoneInfo.parse(phoneRegion, account, false);
					if (info != null && info.country != null
							&& info.simpledPhoneNumber != null) {
						// With zip code 86 and a simplified number of 1, the packed value is (1 <<
						// 16) + 86 = 65622.
						short zipCode = info.country.zipCode;
						// phone number shifted left 16 bits, zip code in the low bits
						long phone = (Long.valueOf(info.simpledPhoneNumber) << 16)
								+ zipCode;
						request = new RegisterRequest();
						request.phone = phone;
						// Only the MD5 of the password is sent, never the typed text.
						request.password = FileUtility.md5(pwd);
					} else {
						ToastUtils.showFormattedToast(this,
								R.string.register_input_phone_number_correct,
								new Object[] { phoneRegion.countryName });
					}
				} else {
					request = new RegisterRequest();
					request.accountId = account;
					request.password = FileUtility.md5(pwd);
				}
			} else {
				ToastUtils.showToast(this, R.string.login_input_pwd);
			}
		} else {
			ToastUtils.showToast(this, R.string.login_input_phone_or_id);
		}

		if (request != null) {
			progressDialog.show(R.string.login_loging_in);
			// Kept so onDestroy can cancel a login still in flight.
			loginCall = ApiClient.login(request, new LoginRequestCallback(this));
		}
	}

	void onLoginResponse(LoginResponse response) {
		// Any isRegistered other than -1 or -2 continues the login through AccountLoginHelper,
		// which is given the shared progress dialog; -1 or -2 dismiss the progress and show the
		// phone/password error.
		if (response.isRegistered != -2 && response.isRegistered != -1) {
			pendingCall = AccountLoginHelper.login(response,
					Integer.MIN_VALUE, progressDialog, this, null,
					new LoginResultListener(this));
		} else {
			progressDialog.dismiss();
			ConfirmDialog.show(this, R.string.login_alert_error_title,
					R.string.login_alert_error_phone_pwd_msg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textViewForgetPwd:
			// Forgotten passwords go to the phone registration flow, called with true.
			Navigator.openRegisterPhoneFrom(this, true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		setTitle(R.string.activity_login);
		this.setBackNavigation();

		this.setNaviBarButton(R.drawable.nav_sure, new LoginClickListener(
				this));

		accountItem = (SettingEditItemView) findViewById(R.id.settingEditItemViewAccount);
		pwdItem = (SettingEditItemView) findViewById(R.id.settingEditItemViewPwd);

		accountItem.hideTitle();
		pwdItem.hideTitle();

		accountItem.setHintRes(R.string.login_input_phone_or_id_hint);
		pwdItem.setHintRes(R.string.login_input_pwd_hint);

		pwdItem.setPasswordInput();
		pwdItem.addTextCallback(new LoginAutoCallback(this));
		// The account field takes numeric input, which suits phone entry.
		accountItem.setNumberInput();

		accountItem.requestFocus();

		findViewById(R.id.textViewForgetPwd).setOnClickListener(this);

		// The region must be set before login parses a phone number with it.
		phoneRegion.zipCode = 86;
		phoneRegion.countryCode = "CN";
		phoneRegion.countryName = "中国";
		phoneRegion.phoneNumberRegex = "^861[358][0-9]{9}$";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		progressDialog.dismiss();
		if (loginCall != null) {
			loginCall.cancel(true);
		}
	}
}
