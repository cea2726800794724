package com.welvazo.catchyou.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.base.NaviBarActivity;
import com.welvazo.catchyou.dialog.PermissionHelper;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.model.User;
import com.welvazo.catchyou.view.SettingSwitchItemView;
import com.welvazo.catchyou.view.SettingTextItemView;
import com.welvazo.sdk.util.ToastUtils;
import com.welvazo.uisdk.dialog.LoadingIndicator;

/**
 * authority set to show the user own position
 *
 */
public class AuthoritySettingActivity extends NaviBarActivity {

    SettingSwitchItemView switchItem;//the switch to on or off
    SettingTextItemView timeItem;
    CompoundButton.OnCheckedChangeListener switchListener = new AuthoritySettingSwitchListener(this);
    LoadingIndicator loader = new LoadingIndicator(this, true);
    View.OnClickListener timeClickListener = new AuthorityClickListener(this);

    String userId = null;
    User user = null;

    /**
     * Without a user the switch is off and the time row is hidden. With a user, the switch follows
     * isNotExpired(), and the remaining-time row is shown only while it is checked. The switch
     * background alternates between border_top and border to match.
     */
    final void refreshViews() {
        if (user == null) {
            switchItem.setChecked(false);
            switchItem.setBackgroundResource(R.drawable.border);

            timeItem.setVisibility(View.GONE);
        } else {
            boolean checked = user.isNotExpired();

            switchItem.setChecked(checked);

            if (checked) {
                String valueText = user.getRemainingAllowText();

                timeItem.setValueText(valueText);

                timeItem.setVisibility(View.VISIBLE);

                switchItem.setBackgroundResource(R.drawable.border_top);
            } else {
                timeItem.setVisibility(View.GONE);

                switchItem.setBackgroundResource(R.drawable.border);
            }
        }
    }

    /**
     * Sends the current userId, user and loader to PermissionHelper, with the result reported
     * through AuthorityResultListener; null values are passed on as they are.
     */
    static void applyAuthority(AuthoritySettingActivity activity) {
        PermissionHelper.requestPermission(activity, activity.userId, activity.user, new AuthorityResultListener(activity), activity.loader, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authority_setting);

        Intent intent = getIntent();
        // A missing intent, missing extras or missing "user_id" all leave userId null, which ends
        // in the invalid-user toast below.
        if(intent != null){
        	final Bundle bundle = intent.getExtras();
            if(bundle != null){
            	userId = bundle.getString("user_id");
            }
        }

        setTitle(R.string.authority_setting);

        this.setBackNavigation();

        switchItem = (SettingSwitchItemView) findViewById(R.id.settingSwitchItemViewPermission);
        timeItem = (SettingTextItemView) findViewById(R.id.settingTextItemViewTime);

        switchItem.hideFlag();
        switchItem.setTitleFromRes(R.string.allow_xx_to_view_my_location);

        timeItem.setIconResource(-1);
        
        timeItem.setTitle(R.string.remain_time);

        switchItem.setCheckedListener(switchListener);

        timeItem.setOnClickListener(timeClickListener);

        if (userId != null) {
            user = UserDao.getUser(userId);
        }


        // The screen stays open in that case, showing the switch off and no time row.
        if (user == null) {
            ToastUtils.showToast(R.string.invalid_user);
        }

        refreshViews();
    }

    @Override
    protected void onDestroy() {
        // The loader is dismissed so its dialog does not outlive the activity.
        super.onDestroy();
        
        loader.dismiss();
    }
    
}
