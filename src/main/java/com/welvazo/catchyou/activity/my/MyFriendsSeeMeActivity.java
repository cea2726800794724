/*
 * Lists friends from ContactRepository.getEContacts, sorted with ExpireTimeComparator, and lets
 * the user edit whether and for how long each one may see them. Tapping a row stores its userId in
 * selectedUserId and rebinds the list, so bindItem expands only that row into a switch and a
 * remaining-time item; every other row shows its expiry text. SeeMeRowBinder connects each row's
 * switch and time item to listeners that write the "position_open", "time_start" and "time_end"
 * extras on the row's User. On submit, shouldSubmit picks out changed users and submitFriend sends
 * their start and end. onSubmitSuccess then copies the new range onto each user, drops users whose
 * end became 0 from the list, and saves the changes.
 */
package com.welvazo.catchyou.activity.my;

import android.os.Bundle;
import android.view.View;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.my.friends.FriendViewHolder;
import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.catchyou.api.permission.NotifySettingRequest;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.model.ExpireTimeComparator;
import com.welvazo.catchyou.model.User;
import com.welvazo.catchyou.contacts.ContactRepository;
import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.sdk.util.ListSorter;
import com.welvazo.sdk.util.Logger;
import com.welvazo.sdk.util.ToastUtils;
import com.welvazo.uisdk.dialog.ConfirmDialog;

import java.util.ArrayList;

public class MyFriendsSeeMeActivity extends MyFriendsBaseActivity {
    String openFlagKey = "position_open";
    String startTimeKey = "time_start";
    String endTimeKey = "time_end";

    /**
     * Guards adding. If there are no friends at all, or every friend is already listed (adapter
     * count equals UserDao.countFriends), it explains why in a dialog and returns false; otherwise
     * it returns true. Example: 3 listed out of 5 friends returns true, while 5 of 5 shows the
     * limit dialog.
     */
    @Override
    public final boolean canAddFriend() {
        boolean canAdd = false;
        int myCount = adapter.getItemCount();
        int total = UserDao.countFriends();
        if (total == 0) {
            ConfirmDialog.show(this, getString(R.string.my_friend_nearby_you_have_no_friend),
                    getString(R.string.my_friend_nearby_msg_on_no_friend));
        } else if (myCount == total) {
            ConfirmDialog.show(this, getString(R.string.my_friends_see_me_unable_to_allow_more),
                    getString(R.string.my_friends_see_me_msg_on_unable_to_allow_more));
        } else {
            String ratio = myCount + "/" + total;
            Logger.logMarker();
            canAdd = true;
        }
        return canAdd;
    }

    @Override
    public final void onAddClick() {
        ActivityNavigator.startActivity(this, MyFriendsSeeMeAddActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.my_friends_see_me);

        // Each row holder passed to SeeMeRowBinder gets its switch and its time item wired back to
        // this activity.
        adapter.setCreateListener(new SeeMeRowBinder(this));
    }

    /**
     * userId of the one expanded row. Null means every row is collapsed; only onItemBound sets it.
     */
    String selectedUserId = null;

    @Override
    public final void bindItem(FriendViewHolder item) {
        // Expands only the row whose user matches selectedUserId; a row without a user never
        // expands.
        boolean bExpand = selectedUserId != null && item.userInfo != null && selectedUserId.equals(item.userInfo.userId);
        if (bExpand) {
            item.setTimeLayoutVisibility(View.GONE);
            item.setSettingLayoutVisibility(View.VISIBLE);
            if (item.userInfo != null) {
                // When no flag has been stored yet, the switch starts from isNotExpired().
                boolean openFlag = item.userInfo.getBoolean(openFlagKey, item.userInfo.isNotExpired());
                if (item.openSwitchItem != null) {
                    item.openSwitchItem.setChecked(openFlag);
                }
                // The time item shows the edited range when both time extras are set, and the
                // stored expiry otherwise.
                showTimeRange(item);
            }
        } else {
            item.setTimeLayoutVisibility(View.VISIBLE);
            item.setSettingLayoutVisibility(View.GONE);
            if (item.userInfo != null)
                item.setTime(item.userInfo.getExpireText());
        }
    }

    /**
     * When the switch was turned off (flag explicitly false), sets both time extras to 0;
     * submitFriend sends those zeros and onSubmitSuccess removes the user. A null or true flag
     * leaves the times untouched.
     */
    private void resetTimes(User user) {
        Boolean no = user.getBooleanExtra(openFlagKey);
        if (no != null && !no) {
            user.putExtra(startTimeKey, 0L);
            user.putExtra(endTimeKey, 0L);
        }
    }

    @Override
    protected final boolean shouldSubmit(User user) {
        if (user == null || user.userId == null) {
            return false;
        }

        Boolean openFlag = user.getBooleanExtra(openFlagKey);

        // A user whose switch was turned off is always sent, whatever the times say.
        if (openFlag != null && !openFlag) {
            return true;
        }

        Long start = user.getLongExtra(startTimeKey);
        if (start != null) {
            Long end = user.getLongExtra(endTimeKey);
            if (end != null) {
                // When both time extras are set, the request is skipped only if an existing
                // relation has the same start and end; any difference means it is sent. Without a
                // false flag and a full pair of times, nothing is sent.
                if (user.hasRelation() && start == user.getRelationStart() && end == user.getRelationEnd()) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final ArrayList loadFriends() {
        ArrayList users = ContactRepository.getEContacts();
        if (users != null) {
            ListSorter.sort(users, new ExpireTimeComparator());
        }
        return users;
    }

    @Override
    public final void onItemBound(FriendViewHolder item) {
        if (item.userInfo == null) {
            ToastUtils.showToast(R.string.invalid_user);
        } else {
            // Storing the tapped id and invalidating the adapter rebinds every row, which
            // collapses the previously expanded row and expands this one.
            selectedUserId = item.userInfo.userId;
            // expand setting layout
            adapter.notifyDataSetInvalidated();
        }
    }

    final void showTimeRange(FriendViewHolder item) {
        if (item.userInfo != null) {
            String timeText = null;
            Long start = item.userInfo.getLongExtra(startTimeKey);
            if (start != null) {
                Long end = item.userInfo.getLongExtra(endTimeKey);
                if (end != null) {
                    start.longValue();
                    // The text depends only on end, through User.remainingText; start just has to
                    // be present.
                    timeText = User.remainingText(end);
                }
            }

            // Falls back to the stored expiry text when either time extra is missing.
            if (timeText == null) {
                timeText = item.userInfo.getExpireText();
            }
            item.openTimeItem.setValue(timeText);
        }
    }

    @Override
    protected final void submitFriend(User user) {
        // Starts from the stored relation range. resetTimes may then zero the extras, and getLong
        // falls back to the stored value for any extra that is not set. Example: a switched-off
        // user sends 0 and 0, while a user with no time extras sends the stored range.
        long start = user.getRelationStart();
        long end = user.getRelationEnd();

        resetTimes(user);

        start = user.getLong(startTimeKey, start);
        end = user.getLong(endTimeKey, end);

        NotifySettingRequest req = new NotifySettingRequest();
        req.userId = user.userId;
        req.timeStart = start;
        req.timeEnd = end;

        ApiClient.editPermission(req, submitCallback);
    }

    @Override
    protected final void onSubmitSuccess() {
        ArrayList users = adapter.getItems();

        // Goes through the users submitted in this run; selectedFriends is inherited from the base
        // class.
        for (User user : (ArrayList<User>) selectedFriends) {
            boolean canAdd = true;

            // Repeats the zeroing so the local copy matches what was sent.
            resetTimes(user);

            Long start = user.getLongExtra(startTimeKey);
            Long end = user.getLongExtra(endTimeKey);

            if (start != null && end != null) {
                user.setRelationTimes(start, end);
                // An end of 0, as written by resetTimes for a switched-off user, removes that user
                // from the adapter's list.
                if (end == 0) {
                    canAdd = false;
                }
            }

            if (!canAdd && users != null) {
                users.remove(user);
            }
        }

        // Saves the new ranges before the base class completes its own success handling.
        UserDao.updateMyTimeRange(selectedFriends);

        super.onSubmitSuccess();
    }

    @Override
    public final void finishActivity() {
        ActivityNavigator.finishWithTransition(this);
    }
}
