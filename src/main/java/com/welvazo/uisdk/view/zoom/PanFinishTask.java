/*
 * Timer task that writes the last frame of a pan animation into the shared zoom state, notifies
 * observers, then stops the timer and clears the animating flag so later animations can start.
 */
package com.welvazo.uisdk.view.zoom;

import java.util.TimerTask;

final class PanFinishTask extends TimerTask {

    final ZoomState state;
    private final float newPanX;
    private final float newPanY;

    PanFinishTask(ZoomState state, float newX, float newY) {

        this.state = state;
        this.newPanX = newX;
        this.newPanY = newY;

    }

    @Override
    public final void run() {

        state.panX = newPanX;
        state.panY = newPanY;
        state.notifyFromWorker();

        if (state.animationTimer != null) {
            state.animationTimer.cancel();
            state.animationTimer = null;
        }

        state.animating = false;

    }
}
