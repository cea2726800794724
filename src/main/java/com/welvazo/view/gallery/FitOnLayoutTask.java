package com.welvazo.view.gallery;

/**
 * Queued while the view has no size yet; fits the image once it has one.
 */
final class FitOnLayoutTask implements Runnable {
    final ImageViewer viewer;

    FitOnLayoutTask(ImageViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public final void run() {
        // Runs from onSizeChanged, when the view has a size, so the best fit can be computed.
        this.viewer.applyState(this.viewer.getBestFitState());
    }
}
