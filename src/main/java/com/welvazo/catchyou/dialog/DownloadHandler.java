/*
 * Receives progress and result events from the image download that ImageViewerDialog starts, and
 * writes into that dialog's shared fields. It moves the progress view while bytes arrive. On
 * success it stores the local file path and the bitmap, and shows the bitmap at once only if the
 * spinner is still up. Clearing owner.downloader marks the download as finished, so onStop no
 * longer cancels it.
 */
package com.welvazo.catchyou.dialog;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.welvazo.sdk.http.WebImageListener;

final class DownloadHandler implements WebImageListener {
    final ImageViewerDialog owner;

    DownloadHandler(ImageViewerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress(int pieces, int progress) {
        float total = pieces;
        // Progress is a fraction of the total, so 3 of 12 pieces gives 0.25.
        owner.progress.setProgress((progress * 1.0f)/ total);
    }

    @Override
    public final void onFailure(String id) {
        Log.i("ImageViewerDialog", "onDownloadCancel");
        owner.downloader = null;
    }

    @Override
    public final void onResult(boolean success, String url, String filePath, Object data, boolean isLastImage) {
        Log.i("ImageViewerDialog", "onDownloadFinish: " + success + " data " + data);
        if (success) {
            owner.savedPath = filePath;
            if (data instanceof Bitmap) {
                owner.bitmap = (Bitmap) data;
                // A visible spinner means the gallery is still waiting on this image. Otherwise
                // the bitmap is only stored, and GalleryDialogListener.onImageChanged shows it
                // later.
                if (owner.progress.getVisibility() == View.VISIBLE) {
                    owner.progress.setVisibility(View.GONE);
                    owner.gallery.setImageBitmap(owner.bitmap);
                }
                // The downloader is kept on this path only; every other outcome clears it below.
                return;
            }
        }
        // Reached on failure, or when a successful result carries no Bitmap (savedPath is still
        // set in that case).
        owner.downloader = null;
    }
}
