/*
 * Reads the picked duration when the picker's condition is checked, turns it into a start/end
 * window in seconds, and passes both to a BiFilter; ShareCallback is that BiFilter in the
 * permission flow.
 */
package com.welvazo.catchyou.dialog;

import com.welvazo.sdk.callback.BiFilter;
import com.welvazo.sdk.callback.Condition;
import com.welvazo.sdk.util.TimeUtils;
import com.welvazo.uisdk.dialog.DurationPickerDialog;

final class RemainingTimeCallback implements Condition {
    private final DurationPickerDialog dialog;
    private final BiFilter callback;

    RemainingTimeCallback(DurationPickerDialog dialog, BiFilter callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final boolean check() {
        // set to callback
        final int dayCount = dialog.getDays();
        final int hourCount = dialog.getHours();
        long timeStart = -1L;
        long timeEnd = -1L;
        if (dayCount == Integer.MAX_VALUE) {
            // infinite
        } else {
            timeStart = TimeUtils.getCurrentSeconds();
            timeEnd = timeStart + hourCount * 3600
                    + dayCount * 86400;
        }
        if (callback != null) {
            callback.accept(timeStart, timeEnd);
        }
        // Always returns false, whether or not a callback was given.
        return false;
    }
}
