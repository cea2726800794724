/*
 * Handles the see-me switch on an expanded row. It stores the new state as the user's open flag
 * and shows or hides the remaining-time item to match.
 */
package com.welvazo.catchyou.activity.my;

import android.view.View;
import android.widget.CompoundButton;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.my.friends.FriendViewHolder;
import com.welvazo.sdk.util.ToastUtils;

final class SeeMeCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    SeeMeCheckedChangeListener(SeeMeRowBinder listener, FriendViewHolder item) {
        this.parent = listener;
        this.item = item;
    }

    final SeeMeRowBinder parent;
    private final FriendViewHolder item;

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // A row without a user gets only a toast; the flag and the time item stay as they were.
        if (item.userInfo == null) {
            ToastUtils.showToast(R.string.invalid_user);
            return;
        }
        item.userInfo.putExtra(parent.activity.openFlagKey, Boolean.valueOf(isChecked));
        if (isChecked) {
            item.openTimeItem.setVisibility(View.VISIBLE);
            item.openSwitchItem.setBackgroundResource(R.drawable.border_top);
            // Redraws the text because the time extras may have changed while the item was hidden.
            parent.activity.showTimeRange(item);
        } else {
            item.openTimeItem.setVisibility(View.GONE);
            item.openSwitchItem.setBackgroundResource(R.drawable.border);
        }
    }

}
