/*
 * Timer task for the final frame of a combined pan and zoom animation: it sets pan and zoom
 * directly on the shared state and notifies observers, then cancels and drops the timer and clears
 * the animating flag, which unblocks the next animation request.
 */
package com.welvazo.uisdk.view.zoom;

import java.util.TimerTask;

final class ZoomFinishTask extends TimerTask {

    final ZoomState state;
    private final float newPanX;
    private final float newPanY;
    private final float newZoom;

    ZoomFinishTask(ZoomState state, float newX, float newY, float newZoom) {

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

        if (state.animationTimer != null) {
            state.animationTimer.cancel();
            state.animationTimer = null;
        }

        state.animating = false;

    }
}
