/*
 * Runnable that jumps the camera to the given coordinates at the container's default zoom and
 * records them as the container's center. One second later it posts CenterWithViewTask to offset
 * the camera by half the view's height. A target that lands on the same screen point as the
 * current center is ignored.
 */
package com.welvazo.catchyou.amapv2.view.branch;

import android.view.View;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.welvazo.catchyou.amapv2.MapUtils;

final class CenterLocationTask
        implements Runnable {

    final CentralLocationContainer container;
    private final View view;
    private final double longitude;
    private final double latitude;

    CenterLocationTask(final CentralLocationContainer container, final double latitude, final double longitude, final View view) {
        this.container = container;
        this.latitude = latitude;
        this.longitude = longitude;
        this.view = view;
    }

    @Override
    public final void run() {
        LatLng target = new LatLng(latitude, longitude);
        if(!MapUtils.isSameScreenPoint(target, container.center, container.aMap)){
            // center is set before the delayed task is posted, so a repeat request for this spot
            // is skipped while it waits.
            container.center = target;
            container.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, container.defaultZoom));
            container.postDelayed(new CenterWithViewTask(this, target, view), 1000l);
        }
    }
}
