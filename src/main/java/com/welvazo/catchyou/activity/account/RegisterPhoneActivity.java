/*
 * Takes a phone number and requests a verification code for one of three flows chosen by
 * AccountManager.getPhoneOperateType(): register, forgotten password or phone binding.
 * requestVerifyCode parses the input against a fixed region and packs the number and zip code into
 * one long. It then reopens the verify screen when a code for the same number was sent less than
 * three minutes ago, and otherwise calls sendPhoneAction. sendPhoneAction stores the phone and
 * sends the request that matches the flow. onCodeSent records the send time and code and opens the
 * verify screen. onCreate sets the title and hint for the flow and pre-fills the field from the
 * device's number when it parses.
 */
package com.welvazo.catchyou.activity.account;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.base.NaviBarActivity;
import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.catchyou.api.RequestHelper;
import com.welvazo.catchyou.api.protocol.account.SendCodeRequest;
import com.welvazo.catchyou.api.protocol.account.VerifyCodeResponse;
import com.welvazo.catchyou.view.SettingEditItemView;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.sdk.util.DeviceInfo;
import com.welvazo.sdk.util.DensityUtil;
import com.welvazo.sdk.util.Logger;
import com.welvazo.sdk.util.ToastUtils;
import com.welvazo.sdk.util.phone.CountryCode;
import com.welvazo.sdk.util.phone.PhoneInfo;
import com.welvazo.uisdk.dialog.LoadingIndicator;

public class RegisterPhoneActivity extends NaviBarActivity {

	SettingEditItemView phoneItem;

	CountryCode phoneRegion = new CountryCode();

	/**
	 * Defaults to 1 (register) until onCreate reads the stored operation type.
	 */
	int actionType = 1;

	LoadingIndicator progressDialog = new LoadingIndicator(this);

	/**
	 * The single callback passed to every send in this screen.
	 */
	ApiCallback callback = new RegisterPhoneCallback(this);

	/**
	 * The send time is recorded before the verify screen opens, and requestVerifyCode compares
	 * against it. A null code leaves the stored one untouched.
	 */
	void onCodeSent(VerifyCodeResponse response) {
		AccountManager.saveVerifyCodeTime();
		if (response.verifyCode != null) {
			AccountManager.saveVerifyCode(response.verifyCode);
		}
		// The verify screen opens even when the response carried no code.
		ActivityNavigator.startActivity(this, RegisterPhoneVerifyActivity.class);
	}

	// action 1: register, 2: forget password, 3: bind phone
	public static boolean sendPhoneAction(long phone, int action,
			ApiCallback callback) {
		// Returns false only for an unknown action, after a toast; the phone is still stored
		// before the switch even then.
		boolean isActionValid = true;

		// Stored before sending, so the next requestVerifyCode can compare a new input against it.
		AccountManager.savePhoneTemp(phone);

		switch (action) {
		case 1: {
			SendCodeRequest request = new SendCodeRequest();
			request.phone = phone;
			ApiClient.register(request, callback);
			break;
		}
		case 2: {
			SendCodeRequest request = new SendCodeRequest();
			request.phone = phone;

			ApiClient.forgetPassword(request, callback);
			break;
		}
		case 3: {
			SendCodeRequest request = new SendCodeRequest();
			request.phone = phone;

			// Binding a phone goes through the logged-in request helper with its own
			// VerifyCodeResponse, not ApiClient.
			RequestHelper.requestWithLogin("account/bind_phone",
					request, callback, new VerifyCodeResponse(), false);
			break;
		}
		default:
			ToastUtils.showToast("错误的操作类型");
			isActionValid = false;
		}

		return isActionValid;

	}

	/**
	 * Empty input and unparseable numbers end with a toast; valid numbers either reuse a recent
	 * code or send a new request.
	 */
	void requestVerifyCode() {
		String phone = phoneItem.getValue();
		if (phone != null && phone.length() != 0) {
			PhoneInfo info = PhoneInfo.parse(phoneRegion, phone, false);
			if (info != null && info.country != null
					&& info.simpledPhoneNumber != null) {
				// phone number shifted left 16 bits, zip code in the low bits
				long phoneNo = info.country.zipCode
						+ (Long.valueOf(info.simpledPhoneNumber) << 16);
				// A packed value of Long.MIN_VALUE is rejected; otherwise, for example, a
				// simplified number of 1 with zip code 86 packs to 86 + 65536 = 65622.
				if (phoneNo == Long.MIN_VALUE) {
					ToastUtils.showToast(R.string.invalid_phone);
				} else {
					// For the same number as the last request and the last code sent, the
					// 180000 ms (3 min) check against
					// the stored send time can open verification without a new code. A stored time
					// of Long.MIN_VALUE skips this.
					if (phoneNo == AccountManager.getPhoneTemp()
							&& phoneNo == AccountManager.getVerifyPhone()) {
						// For a code sent at time t, a retry at t + 120000 ms passes the check and
						// opens verification again, while one at t + 200000 ms falls through and
						// requests a new code.
						long codeTime = AccountManager.getVerifyCodeTime();
						if (codeTime != Long.MIN_VALUE
								&& System.currentTimeMillis() - codeTime < 180000L) {
							ActivityNavigator.startActivity(this,
									RegisterPhoneVerifyActivity.class);
							return;
						}
					}
					// The progress dialog is shown only when the action was recognized and its
					// request was sent.
					if (sendPhoneAction(phoneNo, actionType, callback)) {
						progressDialog.show(R.string.register_get_verify_code);
					}
				}
			} else {
				ToastUtils.showFormattedToast(this,
						R.string.register_input_phone_number_correct,
						new Object[] { phoneRegion.countryName });
			}
		} else {
			ToastUtils.showToast(this, R.string.register_input_phone_number);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_phone);

		// The flow is read from AccountManager on every creation and drives the progress image,
		// title and hint.
		actionType = AccountManager.getPhoneOperateType();
		setBackNavigation();

		this.setNaviBarButton(R.drawable.nav_next, new RegisterPhoneClickListener(this));
		int width = DensityUtil.dpToPx(this, 64.0F);
		int height = DensityUtil.dpToPx(this, 12.0F);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);

		// Registration gets its own step-1 image; forgotten-password and binding flows share the
		// other one.
		if (actionType == 1) {
			this.addNaviBarView(R.drawable.nav_progress_1, lp);
		} else {
			this.addNaviBarView(R.drawable.nav_progress_s_1, lp);
		}

		// The region must be set before the prefill below and before any requestVerifyCode parses
		// input.
		phoneRegion.zipCode = 86;
		phoneRegion.countryCode = "CN";
		phoneRegion.countryName = "中国";
		phoneRegion.phoneNumberRegex = "^861[358][0-9]{9}$";

		phoneItem = (SettingEditItemView) findViewById(R.id.settingEditItemViewPhone);
		phoneItem.setPhoneInput();
		
		phoneItem.addTextCallback(new RegisterPhoneCancelListener(this));

		// An unknown action type keeps the default title and hint.
		switch (actionType) {
		case 1:
			setTitle(R.string.title_activity_register_phone);
			phoneItem
					.setHintRes(R.string.register_input_phone_number);
			break;
		case 2:
			setTitle(R.string.title_activity_forget_pwd);
			phoneItem
					.setHintRes(R.string.register_input_phone_number_when_gorget);
			break;
		case 3:
			setTitle(R.string.title_activity_register_bind_phone);
			phoneItem
					.setHintRes(R.string.register_input_phone_number);
			break;
		default:
			break;
		}

		// The device's number fills the field only when it parses and yields a simplified number.
		String phone = DeviceInfo.getPhoneNumber(this);

		if (phone != null) {
			String msg = "phone:" + phone;
			Logger.logMarker();

			PhoneInfo info = PhoneInfo.parse(phoneRegion, phone, false);

			if (info != null) {
				if (info.simpledPhoneNumber != null) {
					phoneItem.setValue(info.simpledPhoneNumber);
				}
			}
		}
	}
}
