/*
 * Closes the crop screen on a click, first setting RESULT_CANCELED so the caller gets a cancelled
 * result with no data.
 */
package com.welvazo.android.crop;

import android.app.Activity;
import android.view.View;

/**
 * Cancel leaves the crop screen without a result.
 */
final class CancelClickListener implements View.OnClickListener {
    final CropImage image;

    CancelClickListener(CropImage image) {
        this.image = image;
    }

    @Override
    public final void onClick(View v) {
        image.setResult(Activity.RESULT_CANCELED);
        image.finish();
    }
}
