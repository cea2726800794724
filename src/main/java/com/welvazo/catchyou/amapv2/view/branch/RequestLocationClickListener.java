/*
 * Click handler that opens the focused user's profile from the host Activity. It does nothing
 * without a host listener, and it passes focusedUserId as it stands, even when it is null.
 */
package com.welvazo.catchyou.amapv2.view.branch;

import android.view.View;

import com.welvazo.catchyou.util.Navigator;

final class RequestLocationClickListener
        implements View.OnClickListener {

    final UserLocationContainer container;

    RequestLocationClickListener(final UserLocationContainer container) {
        this.container = container;
    }

    @Override
    public final void onClick(View v) {
        if (container.listener != null) {
            Navigator.openProfileById(container.listener.getActivity(), container.focusedUserId);
        }
    }
}
