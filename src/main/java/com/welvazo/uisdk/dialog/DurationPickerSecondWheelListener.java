/*
 * Refreshes the duration dialog's result text whenever the hour wheel moves; the hour range itself
 * is left as it is.
 */
package com.welvazo.uisdk.dialog;

import com.welvazo.uisdk.view.wheelview.OnWheelChangedListener;

final class DurationPickerSecondWheelListener implements OnWheelChangedListener {
    final DurationPickerDialog dialog;

    DurationPickerSecondWheelListener(DurationPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onChanged(int value) {
        dialog.updateResult();
    }
}
