package com.welvazo.catchyou.amapv2.view.branch;

/**
 * Wraps bringOverlaysToFront so it can be posted as a Runnable.
 */
final class RefreshLocationRunnable
        implements Runnable {

    final UserLocationContainer container;

    RefreshLocationRunnable(final UserLocationContainer container) {
        this.container = container;
    }

    @Override
    public final void run() {
        container.bringOverlaysToFront();
    }
}
