/*
 * Click listener that calls updateRelation on the profile screen, no matter which view was
 * clicked.
 */
package com.welvazo.catchyou.activity.friend;

import android.view.View;

final class ProfileActionClickListener implements View.OnClickListener {

    ProfileActionClickListener(final ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.updateRelation();
    }

    final ProfileActivity activity;
}
