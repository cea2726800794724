package com.welvazo.catchyou.activity.friend;

import android.view.View;
import android.widget.AdapterView;

import com.welvazo.catchyou.R;

/**
 * Sends profile menu clicks to the matching ProfileActivity action.
 */
final class ProfileItemClickListener implements AdapterView.OnItemClickListener {

    final ProfileActivity activity;

    ProfileItemClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is compared with string resource ids, and a position that equals none of
        // them is ignored. R.string fields must be compile-time constants for this switch to
        // compile.
        switch (position) {
            case R.string.go_to_homepage:
                ProfileActivity.goToHomepage(activity);
                break;

            case R.string.add_friend:
                ProfileActivity.addFriend(activity);
                break;

            case R.string.remove_friend:
                ProfileActivity.removeFriend(activity);
                break;

            case R.string.mark:
                ProfileActivity.markFriend(activity);
                break;

            case R.string.cancel_mark:
                ProfileActivity.cancelMark(activity);
                break;

            case R.string.profile_set_note:
                ProfileActivity.setProfileNote(activity);
                break;

            case R.string.add_to_black_list:
                ProfileActivity.addToBlackList(activity);
                break;

            case R.string.remove_from_black_list:
                ProfileActivity.removeFromBlackList(activity);
                break;
        }
    }
}
