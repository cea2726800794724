package com.welvazo.catchyou.amapv2.view.branch;

import android.view.View;

final class ResetLocationClickListener
        implements View.OnClickListener {

    final UserLocationContainer container;

    ResetLocationClickListener(final UserLocationContainer container) {
        this.container = container;
    }

    @Override
    public final void onClick(View v) {
        // Buttons are toggled only for a focused user other than self. The description is refreshed
        // in every case, even with no focused user.
        if (container.focusedUserId != null && !container.focusedUserId.equals(container.selfUserId)) {
            container.toggleUserButtons(container.focusedUserView);
        }
        container.showFloatingLocationDesc(container.focusedUserId);
    }
}
