package com.welvazo.android.crop;

import android.view.View;

/**
 * Save crops the picture to the frame and writes it out.
 */
final class DoneClickListener implements View.OnClickListener {
    final CropImage image;

    DoneClickListener(CropImage image) {
        this.image = image;
    }

    @Override
    public final void onClick(View v) {
        CropImage.onSaveClicked(image);
    }
}
