/*
 * Holds an image placement in view coordinates: left and top offset, displayed width and height,
 * and scale relative to the bitmap. ImageViewer builds, applies and animates between these.
 */
package com.welvazo.view.gallery;

import android.graphics.RectF;

/**
 * Position, size and scale of the image inside the view.
 */
final class ImageState {
    float width = 0;
    float height = 0;
    boolean valid = true;

    public ImageState() {
        this.height = this.width = this.scale = this.top = this.left = 0;
        this.valid = true;
    }

    public final void markValid() {
        this.valid = true;
    }

    float left = 0;
    float top = 0;

    float scale = 0;

    /**
     * The right and bottom edges are derived by adding width and height to left and top.
     */
    public final RectF toRectF() {
        return new RectF(this.left, this.top, this.left + this.width, this.top + this.height);
    }

    @Override
    public final String toString() {
        return this.left + " " + this.top + " " + this.width + " " + this.height + " " + this.scale
            + " " + "valid " + this.valid;
    }
}
