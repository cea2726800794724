/*
 * Timer task ending a focus-anchored zoom animation: it applies the exact target zoom, stops the
 * timer, then starts pan correction.
 */
package com.welvazo.uisdk.view.zoom;

import java.util.TimerTask;

final class ZoomScaleFinishTask extends TimerTask {

    final ZoomState state;
    private final float newZoom;

    ZoomScaleFinishTask(ZoomState state, float newZoom) {

        this.state = state;
        this.newZoom = newZoom;

    }

    @Override
    public final void run() {

        state.applyZoom(newZoom);
        state.notifyFromWorker();

        if (state.animationTimer != null) {
            state.animationTimer.cancel();
            state.animationTimer = null;
        }

        state.animating = false;

        // Runs after animating is cleared, or launchAnimation2 would return at once.
        state.launchAnimation2();

    }
}
