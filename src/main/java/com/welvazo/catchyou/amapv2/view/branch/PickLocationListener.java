/*
 * Location callback that stores each found location as the container's picked location, then
 * refreshes the description text so it shows the newest result.
 */
package com.welvazo.catchyou.amapv2.view.branch;

import com.welvazo.catchyou.map.LocationCallback;
import com.welvazo.catchyou.map.LocationInfo;

final class PickLocationListener
        extends LocationCallback {

    final CentralPickLocationMapViewContainer container;

    PickLocationListener(final CentralPickLocationMapViewContainer container) {
        this.container = container;
    }

    @Override
    public final void onLocationFound(LocationInfo data) {
        container.pickedLocation = data;
        container.updateDescText();
    }
}
