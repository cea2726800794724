/*
 * Runnable that, once the map is ready, jumps the camera to the coordinates at the default zoom,
 * adds the popup view and asks the container to refresh the location there. If the map is not
 * ready, it does nothing.
 */
package com.welvazo.catchyou.amapv2.view.branch;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;

final class PickLocationShowTask
        implements Runnable {

    final CentralPickLocationMapViewContainer container;
    private final double longitude;
    private final double latitude;

    PickLocationShowTask(final CentralPickLocationMapViewContainer container, final double latitude, final double longitude) {
        this.container = container;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final void run() {
        if (container.isMapReady()) {
            container.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), container.defaultZoom));
            // Both size arguments are halved with >> 1; for example, a 1080x1920 container passes
            // 540 and 960.
            container.addView(container.popupView, container.getWidth() >> 1, container.getHeight() >> 1);
            container.refreshLocationAt(latitude, longitude);
        }
    }
}
