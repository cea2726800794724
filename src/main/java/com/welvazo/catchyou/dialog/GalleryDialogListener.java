/*
 * Links gallery image events back to the viewer dialog: a tap on the image dismisses it, and a
 * change of image shows either the loading spinner or the downloaded bitmap.
 */
package com.welvazo.catchyou.dialog;

import android.view.View;

import com.welvazo.catchyou.view.gallery.GalleryListener;

final class GalleryDialogListener implements GalleryListener {
    final ImageViewerDialog owner;

    GalleryDialogListener(ImageViewerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onImageTap() {
        owner.dismiss();
    }

    @Override
    public final void onImageChanged() {
        // A null bitmap means DownloadHandler has not delivered the full image yet, so the spinner
        // stays until onResult swaps it out.
        if (owner.bitmap == null) {
            owner.progress.setVisibility(View.VISIBLE);
        } else {
            owner.progress.setVisibility(View.GONE);
            owner.gallery.setImageBitmap(owner.bitmap);
        }
    }
}
