/*
 * Runnable that moves the camera to new coordinates at the container's default zoom, first
 * removing the current hint overlay. One second later it posts AddCenterViewTask to offset the
 * camera and pin the view at the target. A target on the same screen point as the stored center
 * leaves everything, including the hint view, unchanged.
 */
package com.welvazo.catchyou.amapv2.view.branch;

import android.view.View;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.welvazo.catchyou.amapv2.MapUtils;

final class MoveCameraTask
        implements Runnable {

    final CentralLocationContainer container;
    private final double longitude;
    private final double latitude;
    private final View view;

    MoveCameraTask(final CentralLocationContainer container, final double latitude, final double longitude, final View view) {
        this.container = container;
        this.latitude = latitude;
        this.longitude = longitude;
        this.view = view;
    }

    @Override
    public final void run() {
        LatLng target = new LatLng(latitude, longitude);
        if (!MapUtils.isSameScreenPoint(target, container.center, container.aMap)) {
            if (container.hintView != null) {
                container.removeOverlay(container.hintView);
                container.hintView = null;
            }
            // center is set before the delayed task is posted, so a repeat request for this spot
            // is skipped meanwhile.
            container.center = target;
            container.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, container.defaultZoom));
            container.postDelayed(new AddCenterViewTask(this, target, view), 1000l);
        }
    }


}
