/*
 * Shows one switch for the nearby reminder of the user named by the "user_id" intent extra, and
 * sends that setting to the server. onCreate reads the id, loads the User from UserDao, and sets
 * the switch from isRelationOn. submitNearbySetting shows a loading indicator and posts a
 * NotifySettingRequest through ApiClient.editPermission. It sends the value currently held in
 * userProfile, not the switch state directly.
 */
package com.welvazo.catchyou.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.base.NaviBarActivity;
import com.welvazo.catchyou.model.User;
import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.catchyou.api.permission.NotifySettingRequest;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.view.SettingSwitchItemView;
import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.sdk.util.Logger;
import com.welvazo.sdk.util.ToastUtils;
import com.welvazo.uisdk.dialog.LoadingIndicator;

public class NearbySettingActivity extends NaviBarActivity {

    SettingSwitchItemView settingSwitchItem;
    /**
     * Each switch toggle goes to NearbySettingSwitchListener.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new NearbySettingSwitchListener(this);
    LoadingIndicator submitDialog = new LoadingIndicator(this);
    String userId = null;
    User userProfile = null;

    static void submitNearbySetting(NearbySettingActivity activity) {
        // Without a loaded profile, nothing is sent, because the request value comes from it.
        if (activity.userProfile == null) {
            ToastUtils.showToast(R.string.invalid_user);
        } else {
            activity.submitDialog.show(R.string.nearby_setting_submitting_to_server);
            NotifySettingRequest request = new NotifySettingRequest();
            request.userId = activity.userId;
            // Maps the profile's flag to the request field: 1 when relation is on, otherwise 0.
            request.notify = activity.userProfile.isRelationOn() ? 1 : 0;
            ApiClient.editPermission(request, new NearbySettingRequestCallback(activity));
        }
    }

    @Override
    protected final boolean allowSlideRight() {
        // A right slide finishes the screen with a transition and reports the gesture as handled.
        ActivityNavigator.finishWithTransition(this);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_setting);

        Intent intent = getIntent();
        // A missing intent or missing extras leaves userId null, which later shows the
        // invalid-user toast and leaves the switch unchecked.
        if (intent != null) {
            Bundle intentExtras = intent.getExtras();
            if (intentExtras != null) {
                userId = intentExtras.getString("user_id");
                String message = "user_id:" + userId;
                Logger.logDelayMarker();
            }
        }

        setTitle(R.string.remind_nearby);
        setBackNavigation();
        settingSwitchItem = (SettingSwitchItemView) findViewById(R.id.settingSwitchItemViewNearBy);
        settingSwitchItem.hideFlag();
        settingSwitchItem.setTitleFromRes(R.string.remind_nearby);
        settingSwitchItem.setCheckedListener(checkedChangeListener);
        if (userId != null) {
            userProfile = UserDao.getUser(userId);
        } else {
            ToastUtils.showToast(R.string.invalid_user);
        }

        // The switch shows off both when no id was given and when UserDao returns no user for it.
        if (userProfile == null) {
            settingSwitchItem.setChecked(false);
        } else {
            String message = userId + ":" + userProfile.isRelationOn();
            Logger.logDelayMarker();
            settingSwitchItem.setChecked(userProfile.isRelationOn());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the indicator so it is not left showing after the activity is gone, for
        // example when a submit is still running.
        submitDialog.dismiss();
    }
}
