/*
 * Lets the user set a new password after the verification screen opens this one. The entered value
 * is checked by InputValidator.checkPassword and, when it passes, sent as a ChangePasswordRequest
 * through ApiClient.editAccount, with a ResetPwdCallback handling the reply.
 */
package com.welvazo.catchyou.activity.account;

import android.os.Bundle;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.base.NaviBarActivity;
import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.catchyou.api.protocol.account.ChangePasswordRequest;
import com.welvazo.catchyou.util.InputValidator;
import com.welvazo.catchyou.view.SettingEditItemView;

public class ResetPwdActivity extends NaviBarActivity {

	SettingEditItemView newPwdInput;

	static void submitNewPwd(ResetPwdActivity activity) {
		// Nothing is sent when checkPassword returns false.
		if (InputValidator.checkPassword(activity, activity.newPwdInput.getValue())) {
			ChangePasswordRequest request = new ChangePasswordRequest();
			request.setPassword(activity.newPwdInput.getValue());
			// The value is read from the input again here rather than reused from the check above.
			ApiClient.editAccount(request, new ResetPwdCallback(activity), null);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pwd);

		setTitle(R.string.account_reset_pwd);
		// The back key is disabled, so it cannot take the user away from this screen.
		disableBackKey();
		setNaviBarButton(R.drawable.nav_sure,
				new ResetPwdClickListener(this));

		newPwdInput = (SettingEditItemView) findViewById(R.id.settingEditItemViewNewPwd);

		newPwdInput.setTitle(R.string.account_new_pwd);
		newPwdInput.setHintRes(R.string.account_input_new_pwd);
		newPwdInput.setPasswordInput();

		newPwdInput.addTextCallback(new ResetPwdCancelListener(this));
	}
}
