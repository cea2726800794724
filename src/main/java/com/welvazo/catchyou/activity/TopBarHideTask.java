/*
 * Timer runs this on its own thread. The task touches no views: it sends message 0 to hideHandler
 * and clears hideTask so no hide counts as pending.
 */
package com.welvazo.catchyou.activity;

import java.util.TimerTask;

final class TopBarHideTask extends TimerTask {
    final PhotoAlbumActivity activity;

    TopBarHideTask(PhotoAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.hideHandler.sendEmptyMessage(0);
        activity.hideTask = null;
    }
}
