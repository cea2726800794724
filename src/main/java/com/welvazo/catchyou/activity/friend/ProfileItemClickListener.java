/*
 * Dispatches a tap in ProfileActivity's menu list to one profile action. The action is chosen by
 * comparing the tapped position with string resource ids such as go_to_homepage, add_friend and
 * add_to_black_list.
 */
package com.welvazo.catchyou.activity.friend;

import android.view.View;
import android.widget.AdapterView;

import com.welvazo.catchyou.R;

final class ProfileItemClickListener implements AdapterView.OnItemClickListener {

    final ProfileActivity activity;

    ProfileItemClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position matching none of the eight listed ids falls through the switch without any
        // action.
        switch (position) {
            case R.string.go_to_homepage:
                activity.goHome();
                break;

            case R.string.add_friend:
                activity.showAddFriendDialog();
                break;

            case R.string.remove_friend:
                activity.confirmUnfriend();
                break;

            case R.string.mark:
                activity.addSpecialFocus();
                break;

            case R.string.cancel_mark:
                activity.cancelSpecialFocus();
                break;

            case R.string.profile_set_note:
                activity.showNoteDialog();
                break;

            case R.string.add_to_black_list:
                activity.confirmBlacklist();
                break;

            // Removing from the blacklist calls updateRelation directly, while adding to it goes
            // through confirmBlacklist.
            case R.string.remove_from_black_list:
                activity.updateRelation();
                break;
        }
    }
}
