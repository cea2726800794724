/*
 * Timer task for one intermediate pan frame: it copies its precomputed pan into the shared state
 * and notifies observers from the timer thread, leaving the animation running.
 */
package com.welvazo.uisdk.view.zoom;

import java.util.TimerTask;

final class PanUpdateTask extends TimerTask {

    final ZoomState state;
    private final float newPanX;
    private final float newPanY;

    PanUpdateTask(ZoomState state, float newX, float newY) {

        this.state = state;
        this.newPanX = newX;
        this.newPanY = newY;

    }

    @Override
    public final void run() {

        state.panX = newPanX;
        state.panY = newPanY;
        state.notifyFromWorker();

    }
}
