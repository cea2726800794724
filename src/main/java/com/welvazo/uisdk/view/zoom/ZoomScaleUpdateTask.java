/*
 * Timer task for one intermediate zoom frame; applyZoom keeps the focus point fixed on screen
 * before observers are notified.
 */
package com.welvazo.uisdk.view.zoom;

import java.util.TimerTask;

final class ZoomScaleUpdateTask extends TimerTask {

    final ZoomState state;
    private final float newZoom;

    ZoomScaleUpdateTask(ZoomState state, float newZoom) {

        this.state = state;
        this.newZoom = newZoom;

    }

    @Override
    public final void run() {

        state.applyZoom(newZoom);
        state.notifyFromWorker();

    }
}
