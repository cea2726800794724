/*
 * Timer task for one intermediate frame of a combined animation: it writes pan and zoom directly,
 * without focus anchoring, and notifies observers from the timer thread while the animation
 * continues.
 */
package com.welvazo.uisdk.view.zoom;

import java.util.TimerTask;

final class ZoomUpdateTask extends TimerTask {

    final ZoomState state;
    private final float newPanX;
    private final float newPanY;
    private final float newZoom;

    ZoomUpdateTask(ZoomState state, float newX, float newY, float newZoom) {

        this.state = state;
        this.newPanX = newX;
        this.newPanY = newY;
        this.newZoom = newZoom;

    }

    @Override
    public final void run() {

        state.panX = newPanX;
        state.panY = newPanY;
        state.zoom = newZoom;
        state.notifyFromWorker();

    }
}
