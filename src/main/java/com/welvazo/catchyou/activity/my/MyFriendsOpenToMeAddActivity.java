/*
 * Screen for choosing friends to send a location-view request to, built on the list-and-submit
 * flow of MyFriendsBaseActivity. Candidates come from ContactRepository.getNotOContacts and are
 * sorted by name, and each row's tick mirrors the "position_open" extra stored on its User.
 * Tapping an unticked row opens an input dialog, whose listener stores the message and sets the
 * flag; tapping a ticked row offers to cancel the request. The submit button calls the inherited
 * submitChanges. submitFriend sends one request per user, and OpenToMePermissionCallback either
 * continues with submitNextFriend or shows the error.
 */
package com.welvazo.catchyou.activity.my;

import android.os.Bundle;
import android.view.View;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.my.friends.FriendViewHolder;
import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.catchyou.api.permission.MessageSearchRequest;
import com.welvazo.catchyou.model.NameComparator;
import com.welvazo.catchyou.model.User;
import com.welvazo.catchyou.contacts.ContactRepository;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.sdk.util.ListSorter;
import com.welvazo.sdk.util.Logger;
import com.welvazo.sdk.util.ToastUtils;
import com.welvazo.uisdk.dialog.ConfirmDialog;
import com.welvazo.uisdk.dialog.InputDialog;

import java.util.ArrayList;

public class MyFriendsOpenToMeAddActivity extends MyFriendsBaseActivity {

    /**
     * Extra keys on User objects. The dialog listeners read these fields, so a change here also
     * changes the keys they write.
     */
    String openFlagKey = "position_open";
    String msgKey = "msg";

    /**
     * A single callback instance serves every submitFriend call; it holds nothing but the
     * activity.
     */
    ApiCallback permissionCallback = new OpenToMePermissionCallback(this);

    @Override
    public final void bindItem(FriendViewHolder item) {
        showLetterHeader(item);
        item.setSelectIconVisibility(View.VISIBLE);

        // A missing flag counts as unticked, so a row nobody has touched is drawn unselected.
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
        // The result may be null. It is sorted in place only when present and is returned either
        // way.
        ArrayList users = ContactRepository.getNotOContacts();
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
        // Null or false means the row is unticked, so the tap starts a request; true means it is
        // ticked, so the tap offers to cancel.
        boolean bDoSelect = openFlag == null || !openFlag;

        if (bDoSelect) {
            InputDialog dialog = new InputDialog(this);
            dialog.setListener(new OpenToMeRequestDialogListener(this,item));
            // Limits the request message to 50 characters.
            dialog.setMaxLength(50);
            dialog.showIcon();

            // A message typed earlier for this user is pre-filled, so reopening the dialog edits
            // it rather than starting over.
            String msg = item.userInfo.getStringExtra(msgKey);
            if (msg != null) {
                dialog.setInputText(msg);
            }

            dialog.setTitle(
                    getString(R.string.my_friends_open_to_me_add_request_to_view_location_of, item.userInfo.getDisplayName())
            );
            dialog.show();
        } else {
            // Only the positive button changes state (it clears the flag and the tick); the keep
            // button leaves the row as it is.
            ConfirmDialog dialog = new ConfirmDialog(this, -1, -1, new OpenToMeCancelDialogListener(this, item));
            dialog.setTitle(R.string.my_friends_open_to_me_add_cancel_request_or_not);
            dialog.setMessage(null);
            dialog.setPositiveText(R.string.my_friends_open_to_me_add_cancel);
            dialog.setNegativeText(R.string.my_friends_open_to_me_add_keep);
            dialog.show();
        }
    }

    @Override
    protected final void submitFriend(User user) {
        String msg = user.getStringExtra(msgKey);

        // A ticked user with no stored message still gets a request: a marker is logged and the
        // request is sent with an empty message.
        if (msg == null) {
            Logger.logMarker();
            msg = "";
        }
        MessageSearchRequest req = new MessageSearchRequest();
        req.userId = user.userId;
        req.message = msg;

        // The call is asynchronous. The result arrives in permissionCallback, which either moves
        // on to the next friend or reports the failure.
        ApiClient.requestPermission(req, permissionCallback);
    }

    @Override
    protected final void setupNavBar() {
        // The left button leaves without sending anything; the right button starts submission.
        setNaviBarLeftButton(R.drawable.nav_cancel, new OpenToMeBackClickListener(this));

        setNaviBarButton(R.drawable.nav_sure, new OpenToMeSubmitClickListener(this));
    }

    @Override
    public final void finishActivity() {
        ActivityNavigator.finishWithTransition(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.my_friends_open_to_me_add_title);
    }

    @Override
    protected final void onSubmitSuccess() {
        super.onSubmitSuccess();
    }
}
