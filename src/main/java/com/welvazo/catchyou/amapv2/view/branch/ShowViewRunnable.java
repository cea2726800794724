/*
 * Runnable that makes the container's focused user view visible; it reads focusedUserView when it
 * runs, not when it is posted.
 */
package com.welvazo.catchyou.amapv2.view.branch;

import android.view.View;

final class ShowViewRunnable
        implements Runnable {

    final UserLocationContainer container;

    ShowViewRunnable(final UserLocationContainer container) {
        this.container = container;
    }

    @Override
    public final void run() {
        container.focusedUserView.setVisibility(View.VISIBLE);
    }
}
