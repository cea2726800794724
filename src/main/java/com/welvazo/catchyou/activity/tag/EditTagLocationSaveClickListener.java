/*
 * Save button handler for EditTagLocationActivity that chooses an action by the screen's mode.
 * Mode 0 returns the picked location, mode 1 opens the add-tag screen with it, and any other mode
 * updates the tag's location.
 */
package com.welvazo.catchyou.activity.tag;

import android.view.View;

// Referenced classes of package com.welvazo.catchyou.activity.tag:
//            EditTagLocationActivity

final class EditTagLocationSaveClickListener implements View.OnClickListener {

    final EditTagLocationActivity activity;

    EditTagLocationSaveClickListener(EditTagLocationActivity edittaglocationactivity) {
        activity = edittaglocationactivity;
    }

    @Override
    public final void onClick(View view) {
        // A null result from bringOverlaysToFront makes the click do nothing in every mode.
        if (activity.mapContainer.bringOverlaysToFront() != null) {
            if (activity.mode == 0) {
                EditTagLocationActivity.returnPickedLocation(activity);
                return;
            } else if (activity.mode == 1) {
                EditTagLocationActivity.openAddTagWithPickedLocation(activity);
                return;
            } else {
                EditTagLocationActivity.updateTagLocation(activity);
                return;
            }
        }
    }
}
