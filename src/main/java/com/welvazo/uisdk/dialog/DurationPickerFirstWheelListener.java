/*
 * Rebuilds the second wheel's range each time the first wheel changes, then refreshes the result
 * text so it matches both wheels.
 */
package com.welvazo.uisdk.dialog;

import com.welvazo.uisdk.view.wheelview.OnWheelChangedListener;

final class DurationPickerFirstWheelListener implements OnWheelChangedListener {
    final DurationPickerDialog dialog;

    DurationPickerFirstWheelListener(DurationPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onChanged(int value) {
        dialog.setupSecondWheel(value);
        dialog.updateResult();
    }
}
