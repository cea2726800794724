/*
 * Deferred task that initialises the map container of EditTagLocationActivity. It reads
 * mapContainer when it runs, so that field must be set before then.
 */
package com.welvazo.catchyou.activity.tag;

// Referenced classes of package com.welvazo.catchyou.activity.tag:
//            EditTagLocationActivity

final class EditTagLocationRunnable implements Runnable {

    final EditTagLocationActivity activity;

    EditTagLocationRunnable(EditTagLocationActivity edittaglocationactivity) {
        activity = edittaglocationactivity;
    }

    @Override
    public final void run() {
        activity.mapContainer.initView();
    }
}
