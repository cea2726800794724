/*
 * Closes the image viewer's popup when its cancel button is clicked, using the same slide-down
 * path as other ways of hiding the popup.
 */
package com.welvazo.catchyou.dialog;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final ImageViewerDialog owner;

    CloseClickListener(ImageViewerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.hidePopup();
    }
}
