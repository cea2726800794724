package com.welvazo.android.crop;

import android.graphics.Bitmap;

/**
 * Writes the cropped picture to the screen's output and finishes it.
 */
final class SaveOutputTask implements Runnable {
    final CropImage image;
    final Bitmap croppedImage;

    SaveOutputTask(CropImage image, Bitmap croppedImage) {
        this.image = image;
        this.croppedImage = croppedImage;
    }

    @Override
    public final void run() {
        CropImage.saveOutput(image, croppedImage);
    }
}
