/*
 * Runnable that refreshes the focused user's display in a fixed order: floating description first,
 * then overlays brought to the front, then the accuracy circle.
 */
package com.welvazo.catchyou.amapv2.view.branch;

final class UpdateUserLocationRunnable
        implements Runnable {

    final UserLocationContainer container;

    UpdateUserLocationRunnable(final UserLocationContainer container) {
        this.container = container;
    }

    @Override
    public final void run() {
        container.showFloatingLocationDesc(container.focusedUserId);
        container.bringOverlaysToFront();
        container.showAccuracyCircle(container.focusedUserId);
    }
}
