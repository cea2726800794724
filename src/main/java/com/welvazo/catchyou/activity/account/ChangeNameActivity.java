/*
 * Edits the user's nickname. onCreate fills the editor from the "name" intent extra and wires the
 * cancel, save and text listeners. The static helpers take the activity as an argument and read
 * its editor's current value: checkName validates it, submitName sends it with ChangeNameCallback
 * handling the reply, and saveNameLocally writes it into the stored account. A false from
 * checkName means either the name was unchanged, in which case the screen is already finished, or
 * validation failed.
 */
package com.welvazo.catchyou.activity.account;

import android.os.Bundle;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.base.NaviBarActivity;
import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.catchyou.api.protocol.account.ChangePasswordRequest;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.model.AccountProfile;
import com.welvazo.catchyou.model.Contact;
import com.welvazo.catchyou.util.InputValidator;
import com.welvazo.catchyou.view.SettingEditItemView;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.util.ActivityNavigator;

/**
 * 更改昵称
 */
public class ChangeNameActivity extends NaviBarActivity {

    /**
     * 昵称编辑框
     */
    SettingEditItemView nameEditor;

    /**
     * 昵称初始值
     */
    String originalName = null;

    /**
     * 更新昵称回调
     */
    ApiCallback callback = new ChangeNameCallback(this);

    /**
     * 将编辑框中的昵称写入本地账户信息并保存
     */
    static void saveNameLocally(ChangeNameActivity activity) {
        String name = activity.nameEditor.getValue();
        AccountProfile accountInfo = AccountManager.loadAccount();
        // An account with no profile yet gets a new Contact so the nickname has somewhere to go;
        // its other fields stay at their defaults.
        if (accountInfo.profile == null) {
            accountInfo.profile = new Contact();
        }
        accountInfo.profile.nick = name;
        UserDao.saveAccount(accountInfo);
    }

    /**
     * 向服务器提交新昵称
     */
    static void submitName(ChangeNameActivity activity) {
        String name = activity.nameEditor.getValue();
        ChangePasswordRequest request = new ChangePasswordRequest();
        // Only nickname is set on this request; its other fields go out unset.
        request.nickname = name;
        ApiClient.editAccount(request, activity.callback, null);
    }

    /**
     * 检查昵称：未改动时直接关闭页面并返回 false，否则返回校验结果
     */
    static boolean checkName(ChangeNameActivity activity) {
        String name = activity.nameEditor.getValue();
        boolean valid;
        // Example: an originalName of "Tom" and an editor showing "Tom" close the screen without
        // any request. A null originalName, when no extra was given, always falls through to
        // validation.
        if (activity.originalName != null && activity.originalName.equals(name)) {
            ActivityNavigator.finishWithTransition(activity);
            valid = false;
        } else {
            valid = InputValidator.checkName(activity, name);
        }
        return valid;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_change_name);
        setTitle(R.string.account_change_name);
        setNaviBarLeftButton(R.drawable.nav_cancel, new ChangeNameCancelListener2(this));
        setNaviBarButton(R.drawable.nav_sure, new ChangeNameSaveListener(this));

        nameEditor = (SettingEditItemView) findViewById(R.id.settingEditItemViewChangeName);
        nameEditor.hideTitle();
        nameEditor.addTextCallback(new ChangeNameCancelListener(this));

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // A missing "name" extra leaves originalName null and the editor empty.
            originalName = bundle.getString("name");
            if (originalName != null) {
                nameEditor.setValue(originalName);
            }
        }
    }
}
