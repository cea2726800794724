/*
 * Throttled task that writes upload progress to the activity's messageView and logs a marker each
 * time it fires.
 */
package com.welvazo.catchyou.test;

import com.welvazo.sdk.push.ThrottledTask;
import com.welvazo.sdk.util.Logger;

final class UploadProgressListener extends ThrottledTask {

    final TestAPIActivity activity;

    UploadProgressListener(TestAPIActivity arg1) {
        super();
        activity = arg1;
    }

    @Override
    public final void onFire(final int progress, final int total) {


        final String format;

        // The percentage is computed in double, e.g. 25 of 200 gives 12.5. A total of 0 yields
        // Infinity or NaN in the text rather than an exception.
        format = "upload file progress: " + (progress * 1.0 / total * 100) + "% :" + progress + ", " + total;

        activity.messageView.setText(format);

        Logger.logMarker();

    }

}
