/*
 * Runs the verification-code screen used for registering, recovering a password or binding a
 * phone, with the flow chosen in onCreate from AccountManager.getPhoneOperateType. The phone
 * number comes from AccountManager's temporary phone slot, where Long.MIN_VALUE means no number.
 * The entered code is sent as a LoginRequest or a BindAccountRequest, and the callbacks built here
 * report back through the static helpers. Depending on the result, those helpers log in, open
 * password reset, or return to the screen that started the binding. A one-second timer and
 * AccountManager's countdown control when a new code may be requested.
 */
package com.welvazo.catchyou.activity.account;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.base.NaviBarActivity;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.api.protocol.account.BindAccountRequest;
import com.welvazo.catchyou.api.protocol.account.LoginSessionResponse;
import com.welvazo.catchyou.api.protocol.account.LoginRequest;
import com.welvazo.catchyou.api.protocol.account.VerifyCodeResponse;
import com.welvazo.catchyou.util.Navigator;
import com.welvazo.catchyou.view.SettingEditItemView;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.sdk.util.DensityUtil;
import com.welvazo.sdk.util.ResourceUtil;
import com.welvazo.sdk.util.TimerFactory;
import com.welvazo.sdk.util.ToastUtils;
import com.welvazo.uisdk.dialog.LoadingIndicator;

import java.util.Timer;

public class RegisterPhoneVerifyActivity extends NaviBarActivity implements View.OnClickListener {

	// 1: register, 2: find password, 3: bind phone
	int step = 1;

	SettingEditItemView verifyCodeInput;

	TextView regetButton = null;

	Timer countdownTimer = null;

	/**
	 * Each flow has its own callback, created once with this activity and reused for every request
	 * of that flow.
	 */
	ApiCallback sendCodeCallback = new RegisterPhoneVerifyCallback(this);
	ApiCallback registerCallback =
			new RegisterPhoneVerifyCodeCallback(this);
	ApiCallback findPwdCallback = new RegisterPhoneVerifyNextCallback(this);
	ApiCallback bindPhoneCallback = new RegisterPhoneBindCallback(this);

	/**
	 * Shared by every request on this screen and dismissed in onDestroy.
	 */
	LoadingIndicator loadingDialog = new LoadingIndicator(this);

	/**
	 * Overwrites isRegistered with 1 before logging in, so createUser always receives status 1 and login
	 * type 1 on this path.
	 */
	private void sendVerifyRequest(LoginSessionResponse data) {
		data.isRegistered = 1;
		AccountLoginHelper.login(data, 1, loadingDialog, this,
				new RegisterPhoneVerifyResetListener(this),
				new RegisterPhoneVerifyErrorHandler(this));
	}

	static void onVerifyCodeSent(RegisterPhoneVerifyActivity activity, VerifyCodeResponse response) {
		AccountManager.saveVerifyCodeTime();
		// When the response carries the code itself, it is filled into the input so the user need
		// not type it.
		if (response.verifyCode != null) {
			activity.verifyCodeInput.setValue(response.verifyCode);
		}
	}

	static void requestLogin(RegisterPhoneVerifyActivity activity, LoginSessionResponse data) {
		activity.sendVerifyRequest(data);
	}

	static void showVerifyError(RegisterPhoneVerifyActivity activity, Throwable e) {
		switch (activity.step) {
		case 1:
			ErrorMessenger.showError(activity.activity, R.string.register_fail_register, e);
			break;
		case 2:
			ErrorMessenger.showError(activity.activity, R.string.register_fail_find_pwd, e);
			break;
		case 3:
			ErrorMessenger.showError(activity.activity, R.string.register_fail_bind_phone, e);
			break;
		// Step values outside 1 to 3 show no error at all.
		default:
			break;
		}
	}

	final void updateRegetButton() {
		int cd = AccountManager.getVerifyCodeCountdown();
		// A countdown of zero or less means a new code may be requested. In that case the button
		// is enabled and shows an underlined label built through Html.fromHtml. Otherwise it is
		// disabled and its text includes the remaining count.
		if (cd <= 0) {
			regetButton.setEnabled(true);

			String text = "<u>"
					+ getResources().getString(
							R.string.register_verify_code_reget_valid)
					+ "</u>";
			regetButton.setText(Html.fromHtml(text));
		} else {
			regetButton.setEnabled(false);
			regetButton.setText(ResourceUtil.getFormattedResource(
					R.string.register_verify_code_reget_invalid, cd));
		}
	}

	static void handleVerifyResult(RegisterPhoneVerifyActivity activity, LoginSessionResponse data) {
		// An isRegistered of -1 or -2 shows a toast with the raw value appended. A value of 0 or 2
		// clears the stored phone, records the user with Integer.MIN_VALUE as login type and opens
		// ResetPwdActivity. Any other value logs in through sendVerifyRequest; for example 1 logs
		// in while 2 leads to password reset.
		if (data.isRegistered != -2 && data.isRegistered != -1) {
			if (data.isRegistered != 0 && data.isRegistered != 2) {
				activity.sendVerifyRequest(data);
			} else {
				// With the temporary phone cleared, a later submit on this screen ends in the
				// invalid-phone toast.
				AccountManager.savePhoneTemp(Long.MIN_VALUE);
				AccountManager.createUser(data.userId, data.token, data.id, data.isRegistered, Integer.MIN_VALUE);
				ActivityNavigator.startActivity(activity, ResetPwdActivity.class);
			}
		} else {
			ToastUtils.showToast(activity.getString(R.string.register_phone_verify_on_verify_error)
					+ data.isRegistered);
		}
	}

	static void onPhoneBound(RegisterPhoneVerifyActivity activity) {
		AccountManager.savePhoneTemp(Long.MIN_VALUE);
		// return to the page that started the phone binding
		switch (AccountManager.getBindActivity()) {
		case 0:
			ActivityNavigator.startActivityAndMaybeFinish(activity, ChangePWDActivity.class, true);
			break;
		case 1:
			Navigator.openSystemAccount(activity, true, true);
			break;
		case 2:
			Navigator.openMainHome(activity);
			break;
		default:
			ToastUtils.showToast("无法确认在绑定手机号码之前的界面");
			break;
		}
	}

	static void submitVerifyCode(RegisterPhoneVerifyActivity activity) {
		long phone = AccountManager.getPhoneTemp();
		// A stored phone of Long.MIN_VALUE, like a step outside 1 to 3, falls through to the
		// invalid-phone toast at the end.
		if (phone != Long.MIN_VALUE) {
			String code = activity.verifyCodeInput.getValue();
			if (code == null || code.length() == 0) {
				ToastUtils.showToast(activity, R.string.register_input_verify_code);
				return;
			}
			// The code must be exactly six characters; a five-digit entry, for example, shows the
			// length error and nothing is sent.
			if (code.length() != 6) {
				ToastUtils.showToast(activity, R.string.register_input_verify_code_error_length);
				return;
			}
			switch (activity.step) {
			// Register and find-password both send a LoginRequest and differ only in loading
			// text and callback. Bind phone sends a BindAccountRequest instead.
			case 1: {
				activity.loadingDialog.show(R.string.register_phone_register);
				LoginRequest request = new LoginRequest();
				request.phone = phone;
				request.verifyCode = code;
				ErrorMessenger.verifyAccount(request, activity.registerCallback);
				return;
			}
			case 2: {
				activity.loadingDialog.show(R.string.register_find_pwd);
				LoginRequest request = new LoginRequest();
				request.phone = phone;
				request.verifyCode = code;
				ErrorMessenger.verifyAccount(request, activity.findPwdCallback);
				return;
			}
			case 3: {
				activity.loadingDialog.show(R.string.register_bind_phone);
				BindAccountRequest request = new BindAccountRequest();
				request.phone = phone;
				request.verifyCode = code;
				ErrorMessenger.bindAccount(request, activity.bindPhoneCallback);
				return;
			}
			default:
				break;
			}
		}
		ToastUtils.showToast(activity, R.string.invalid_phone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textViewRegetVerifyCode:
			int countdown = AccountManager.getVerifyCodeCountdown();
			// The countdown is read again on each click rather than relying on the button's
			// enabled state.
			if (countdown <= 0) {
				long phone = AccountManager.getPhoneTemp();
				if (phone == Long.MIN_VALUE) {
					ToastUtils.showToast(this, R.string.invalid_phone);
				} else {
					// The loading indicator is shown only when sendPhoneAction returns true.
					if (RegisterPhoneActivity.sendPhoneAction(phone, step, sendCodeCallback)) {
						loadingDialog.show(R.string.register_reget_verify_code);
					}
				}
			} else {
				ToastUtils.showFormattedToast(this,
						R.string.register_verify_code_too_frequent,
						countdown);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_phone_verify);

		setTitle(R.string.title_activity_register_phone_verify);

		setBackNavigation();
		setNaviBarButton(R.drawable.nav_sure,
				new RegisterPhoneVerifyClickListener(this));

		// step must be set here, before the progress image below and before any submit, since both
		// branch on it.
		step = AccountManager.getPhoneOperateType();

		// The progress image is 64 by 12 dp. Step 1 uses one drawable and the other flows use
		// another.
		int w = DensityUtil.dpToPx(this, 64.0F);
		int h = DensityUtil.dpToPx(this, 12.0F);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
		if (step == 1) {
			addNaviBarView(R.drawable.nav_progress_2, lp);
		} else {
			addNaviBarView(R.drawable.nav_progress_s_2, lp);
		}

		verifyCodeInput = (SettingEditItemView) findViewById(R.id.settingEditItemViewVerifyCode);

		verifyCodeInput.setNumberInput();
		verifyCodeInput
				.addTextCallback(new RegisterPhoneVerifyCancelListener(this));

		regetButton = (TextView) findViewById(R.id.textViewRegetVerifyCode);
		regetButton.setOnClickListener(this);
		// A code already held by AccountManager is filled in when the screen opens.
		String verifyCode = AccountManager.getVerifyCode();
		if (verifyCode != null) {
			verifyCodeInput.setValue(verifyCode);
		}

		// The timer repeats every 1000 ms until it is cancelled in onDestroy. Calling
		// updateRegetButton right after sets the initial button state without waiting for the
		// first tick.
		countdownTimer =
				TimerFactory.scheduleTimer("TimerForRegetVerifyCode", 1000L,
						new RegisterPhoneVerifyBackListener(this), true);
		updateRegetButton();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		loadingDialog.dismiss();

		// A java.util.Timer keeps its thread running until cancelled, so it is stopped and cleared
		// when the activity is destroyed.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}
}
