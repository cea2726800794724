package com.welvazo.android.crop;

import android.app.Dialog;
import android.os.Handler;

/**
 * Runs a job off the main thread while a progress dialog shows, then closes the dialog on the
 * main thread.
 */
final class BackgroundJob implements Runnable {
    final CropImage image;
    final Runnable job;
    final Dialog dialog;
    final Handler handler;

    BackgroundJob(CropImage image, Runnable job, Dialog dialog, Handler handler) {
        this.image = image;
        this.job = job;
        this.dialog = dialog;
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            job.run();
        } finally {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
