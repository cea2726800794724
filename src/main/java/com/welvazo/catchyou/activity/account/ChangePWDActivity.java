/*
 * Changes the account password. submit checks the old and then the new password, rejects a new
 * password equal to the old one, and sends both in a ChangePasswordRequest handled by
 * ChangePwdRequestCallback. The forgot-password link either shows a reset dialog or opens phone
 * registration, depending on the account state. A right slide closes the screen.
 */
package com.welvazo.catchyou.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.base.NaviBarActivity;
import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.catchyou.api.protocol.account.ChangePasswordRequest;
import com.welvazo.catchyou.util.InputValidator;
import com.welvazo.catchyou.util.Navigator;
import com.welvazo.catchyou.view.SettingEditItemView;
import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.uisdk.dialog.ConfirmDialog;

/**
 * 更改密码
 */
public class ChangePWDActivity extends NaviBarActivity implements View.OnClickListener {

    /**
     * 原始密码
     */
    SettingEditItemView oldPwdEditor;

    /**
     * 新密码
     */
    SettingEditItemView newPwdEditor;

    /**
     * 忘记密码
     */
    private TextView forgetPwdView;

    /**
     * 校验新旧密码，通过后提交修改请求
     */
    static void submit(ChangePWDActivity activity) {
        // valid becomes true only when both passwords pass their checks and differ; each check is
        // given its own empty and too-short message ids.
        boolean valid = false;
        String oldPwd = activity.oldPwdEditor.getValue();
        if (InputValidator.checkPassword(activity, oldPwd, R.string.dialog_account_old_pwd_empty,
                R.string.dialog_account_old_pwd_not_enough)) {
            // The new password is read and checked only after the old one passes, so a problem
            // with the old password is reported first.
            String newPwd = activity.newPwdEditor.getValue();
            if (InputValidator.checkPassword(activity, newPwd, R.string.dialog_account_new_pwd_empty,
                    R.string.dialog_account_new_pwd_not_enough)) {
                // getValue trims, so both are compared as they are sent below.
                if (oldPwd.equals(newPwd)) {
                    // Example: an old password of "abc123" and a new one of "abc123" pass both
                    // length checks and then reach this dialog, so no request is sent.
                    ConfirmDialog.show(activity, -1, R.string.dialog_account_pwd_equal, R.string.ok);
                } else {
                    valid = true;
                }
            }
        }
        if (valid) {
            ChangePasswordRequest request = new ChangePasswordRequest();
            // The values are read again from the editors rather than reusing the checked strings,
            // and are trimmed before sending.
            request.setPassword(activity.newPwdEditor.getValue().toString().trim());
            request.setOldPassword(activity.oldPwdEditor.getValue().toString().trim());
            ApiClient.editAccount(request, new ChangePwdRequestCallback(activity), null);
        }
    }

    @Override
    protected final boolean allowSlideRight() {
        // A right slide always closes the screen with its transition and returns true.
        ActivityNavigator.finishWithTransition(this);
        return true;
    }

    @Override
    public void onClick(final View view) {
        // Only the forgot-password link is wired to this listener in onCreate; any other id falls
        // to the empty default.
        switch (view.getId()) {
            case R.id.textViewForgetPwd:
                // A negative account state gets a reset dialog whose positive button reads as bind
                // phone; any other state opens phone registration directly with false.
                if (AccountManager.getAccountState() < 0) {
                    ConfirmDialog dialog = new ConfirmDialog(this, R.string.dialog_account_reset_pwd_title, R.string.dialog_account_reset_pwd_content, new ChangePwdDialogCallback(this));
                    dialog.setPositiveText(R.string.dialog_account_bind_phone);
                    dialog.show();
                } else {
                    Navigator.openRegisterPhoneFrom(this, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        setTitle(R.string.account_change_pwd);
        setNaviBarLeftButton(R.drawable.nav_back, new ChangePwdDialogClickListener(this));
        setNaviBarButton(R.drawable.nav_sure, new ChangePwdSubmitListener(this));

        newPwdEditor = (SettingEditItemView) findViewById(R.id.settingEditItemViewNewPwd);
        newPwdEditor.setTitle(R.string.account_new_pwd);
        newPwdEditor.setHintRes(R.string.account_input_new_pwd);
        newPwdEditor.setPasswordInput();

        oldPwdEditor = (SettingEditItemView) findViewById(R.id.settingEditItemViewOldPwd);
        oldPwdEditor.setPasswordInput();
        // Focus starts on the old-password field, the first one that submit checks.
        oldPwdEditor.requestFocus();
        oldPwdEditor.setTitle(R.string.account_old_pwd);
        oldPwdEditor.setHintRes(R.string.account_input_old_pwd);

        // Only the new-password editor gets a text callback; the old-password editor has none.
        newPwdEditor.addTextCallback(new ChangePwdCallback(this));
        forgetPwdView = (TextView) findViewById(R.id.textViewForgetPwd);
        forgetPwdView.setOnClickListener(this);
    }
}
