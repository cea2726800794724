/*
 * Click handler that opens a chat with the focused user from the host Activity. Without a host
 * listener the click is ignored, and a null focusedUserId is passed as it stands.
 */
package com.welvazo.catchyou.amapv2.view.branch;

import android.view.View;

import com.welvazo.catchyou.util.Navigator;

final class SendLocationClickListener
        implements View.OnClickListener {

    final UserLocationContainer container;

    SendLocationClickListener(final UserLocationContainer container) {
        this.container = container;
    }

    @Override
    public final void onClick(View v) {
        if (container.listener != null) {
            Navigator.openChatById(container.listener.getActivity(), container.focusedUserId);
        }
    }
}
