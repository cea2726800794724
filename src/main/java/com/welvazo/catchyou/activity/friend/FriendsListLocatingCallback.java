/*
 * Turns locating events into friends-list UI. Each start stage sets the header text of both the
 * list and the empty view, and stage 1 also requests the friends list. Success retries the friend
 * request, and an error picks a message and passes it to showErrorAndRequest.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.map.LocationResultHandler;
import com.welvazo.catchyou.model.LocationRecord;

final class FriendsListLocatingCallback extends LocationResultHandler {
    FriendsListLocatingCallback(final FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(final int errorCode) {
        // This default stays for codes 2 and 3. For example, code 3 falls through the empty case
        // and shows the upload failure text, while code 5 goes to default and shows the locate
        // failure text.
        int resId = R.string.friends_list_failed_to_upload_location;
        switch (errorCode) {
        case 0:
            resId = R.string.friends_list_on_invalid_account;
            break;

        case 1:
            resId = R.string.friends_list_on_location_visibility_disabled;
            break;

        case 2:
        case 3:
            break;
        case 4:
            resId = R.string.friends_list_locating_time_out;
            break;

        case 6:
            resId = R.string.friends_list_failed_no_netwotk;
            break;

        default:
            resId = R.string.friends_list_failed_to_locate;
            break;
        }

        String formattedMessage = activity.getString(resId);
        FriendsListActivity.showErrorAndRequest(activity, formattedMessage);
    }

    @Override
    public final void onSuccess(final LocationRecord locationRecord) {
        FriendsListActivity.retryRequestFriends(activity);
    }

    @Override
    public final void onStart(final int stage) {
        // Stages other than 0 and 1 change nothing.
        switch (stage) {
        case 0:
            activity.friendsListView.setHeaderStatusText(R.string.friend_list_head_locating);
            activity.emptyScrollView.setHeaderStatusText(R.string.friend_list_head_locating);
            break;

        case 1:
            activity.friendsListView.setHeaderStatusText(R.string.friend_list_head_uploading);
            activity.emptyScrollView.setHeaderStatusText(R.string.friend_list_head_uploading);
            // The friends request starts as soon as the upload stage begins. onSuccess later calls
            // retryRequestFriends as a separate step.
            activity.requestFriendsList();
            break;

        default:
            break;
        }

    }

    final FriendsListActivity activity;
}
