/*
 * Click handler that focuses the currently focused user again, with no callback.
 */
package com.welvazo.catchyou.amapv2.view.branch;

import android.view.View;

final class UserLocationClickListener implements View.OnClickListener {

    final UserLocationContainer container;

    UserLocationClickListener(final UserLocationContainer container) {
        this.container = container;
    }

    @Override
    public final void onClick(View v) {
        // With no focused user there is nothing to focus, so the click does nothing.
        if (container.focusedUserId != null) {
            container.focusUser(container.focusedUserId, null);
        }
    }
}
