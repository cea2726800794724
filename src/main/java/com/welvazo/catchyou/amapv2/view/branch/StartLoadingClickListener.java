/*
 * Click handler that starts the loading animation and requests all friends through ApiClient. It
 * hands the drawable to UserLocationUpdateCallback, which stops it on success, API error or
 * failure. Clicks made before the map is ready are ignored.
 */
package com.welvazo.catchyou.amapv2.view.branch;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.welvazo.catchyou.api.ApiClient;

final class StartLoadingClickListener
        implements View.OnClickListener {

    final UserLocationContainer container;
    private final AnimationDrawable drawable;

    StartLoadingClickListener(final UserLocationContainer container, final AnimationDrawable drawable) {
        this.container = container;
        this.drawable = drawable;
    }

    @Override
    public final void onClick(View v) {
        if (!container.isMapReady()) {
            return;
        }
        drawable.start();
        ApiClient.fetchAllFriends(new UserLocationUpdateCallback(this, drawable));
    }
}
