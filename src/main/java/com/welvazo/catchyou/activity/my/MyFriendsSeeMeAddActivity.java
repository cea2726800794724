/*
 * Adds friends to the set allowed to see the user's location, using the list-and-submit flow of
 * MyFriendsBaseActivity. Rows come from ContactRepository.getNotEContacts, sorted by name, and
 * each tick mirrors the "position_open" extra. The range picked in PermissionHelper's dialog is
 * stored by SeeMeAddTimeRangeCallback as "time_start" and "time_end" extras together with a true
 * flag. Ticked users are sent through ApiClient.editPermission; after success their range is
 * copied onto the User and saved through UserDao.updateMyTimeRange.
 */
package com.welvazo.catchyou.activity.my;

import android.os.Bundle;
import android.view.View;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.my.friends.FriendViewHolder;
import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.catchyou.api.permission.NotifySettingRequest;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.dialog.PermissionHelper;
import com.welvazo.catchyou.model.NameComparator;
import com.welvazo.catchyou.model.User;
import com.welvazo.catchyou.contacts.ContactRepository;
import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.sdk.util.ListSorter;
import com.welvazo.sdk.util.Logger;
import com.welvazo.sdk.util.ToastUtils;
import com.welvazo.uisdk.dialog.ConfirmDialog;

import java.util.ArrayList;

/**
 * Lists candidates from getNotEContacts. Ticking a friend asks for a time range; unticking asks
 * whether to revoke.
 */
public class MyFriendsSeeMeAddActivity extends MyFriendsBaseActivity {
    /**
     * Extra keys that SeeMeAddTimeRangeCallback reads from this instance; they have the same
     * values as in MyFriendsSeeMeActivity.
     */
    String openFlagKey = "position_open";
    String startTimeKey = "time_start";
    String endTimeKey = "time_end";

    @Override
    public final void bindItem(FriendViewHolder item) {
        showLetterHeader(item);
        item.setSelectIconVisibility(View.VISIBLE);

        // A missing flag counts as unticked.
        boolean openFlag = false;
        if (item.userInfo != null) {
            Boolean tmp = item.userInfo.getBooleanExtra(openFlagKey);
            if (tmp != null) {
                openFlag = tmp;
            }
        }

        item.setSelectIconSelected(openFlag);
    }

    @Override
    protected final boolean shouldSubmit(User user) {
        if (user == null || user.userId == null) {
            return false;
        }

        Boolean openFlag = user.getBooleanExtra(openFlagKey);

        // Only users whose flag is true are sent; a null or false flag means the user is skipped.
        return openFlag != null && openFlag;
    }

    @Override
    public final ArrayList loadFriends() {
        ArrayList users = ContactRepository.getNotEContacts();
        if (users != null) {
            ListSorter.sort(users, new NameComparator());
        }
        return users;
    }

    @Override
    public final void onItemBound(FriendViewHolder item) {
        if (item.userInfo == null) {
            ToastUtils.showToast(R.string.invalid_user);
            return;
        }

        Boolean openFlag = item.userInfo.getBooleanExtra(openFlagKey);

        // open or close item
        if (openFlag == null || !openFlag) {
            // The key names are passed along with the user. The picked range comes back through
            // SeeMeAddTimeRangeCallback, which also ticks the row.
            PermissionHelper.showLocationDialog(this, item.userInfo, new SeeMeAddTimeRangeCallback(this, item), null, startTimeKey, endTimeKey);
        } else {
            // The positive button is labelled revoke and the negative one reserve; the effect of
            // each is left to SeeMeAddCallback.
            ConfirmDialog dialog = new ConfirmDialog(this, -1, -1, new SeeMeAddCallback(this, item));
            dialog.setTitle(R.string.my_friends_see_me_add_disallow_or_not);
            dialog.setNegativeText(R.string.reserve);
            dialog.setPositiveText(R.string.revoke);
            dialog.show();
        }

    }

    @Override
    protected final void submitFriend(User user) {
        // Starts from the stored relation range. The picked range replaces it only for a ticked
        // user, and getLong keeps the stored value for any missing extra.
        long start = user.getRelationStart();
        long end = user.getRelationEnd();

        String timeStart = "goToCallAPIForUser:" + start + ":" + end;
        Logger.logDelayMarker();

        Boolean openFlag = user.getBooleanExtra(openFlagKey);
        if (openFlag != null && openFlag) {
            start = user.getLong(startTimeKey, start);
            end = user.getLong(endTimeKey, end);
        }

        NotifySettingRequest req = new NotifySettingRequest();
        req.userId = user.userId;
        req.timeStart = start;
        req.timeEnd = end;

        ApiClient.editPermission(req, submitCallback);
    }

    @Override
    protected final void onSubmitSuccess() {
        // Copies each submitted user's picked range onto the relation before saving; users missing
        // either time extra are left unchanged.
        for (User user : (ArrayList<User>) selectedFriends) {
            Long start = user.getLongExtra(startTimeKey);
            Long end = user.getLongExtra(endTimeKey);
            if (start != null && end != null) {
                user.setRelationTimes(start, end);
            }
        }

        UserDao.updateMyTimeRange(selectedFriends);

        super.onSubmitSuccess();
    }

    @Override
    public final void finishActivity() {
        ActivityNavigator.finishWithTransition(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so it is already true while the base class's creation code
        // runs.
        editing = true;
        super.onCreate(savedInstanceState);

        setTitle(R.string.my_friends_see_me_allow_location);
    }

}
