/*
 * Delayed follow-up of CenterLocationTask. When the map is ready, it converts the target to screen
 * pixels, raises the point by half the view's measured height and moves the camera there. Unlike
 * AddCenterViewTask it adds no overlay. A map that is not ready, or a null reverse projection,
 * only logs an error.
 */
package com.welvazo.catchyou.amapv2.view.branch;

import android.graphics.Point;
import android.util.Log;
import android.view.View;

import com.amap.api.maps.model.LatLng;

final class CenterWithViewTask
        implements Runnable {

    final CenterLocationTask task;
    private final View view;
    private final LatLng latLng;

    CenterWithViewTask(final CenterLocationTask task, final LatLng latLng, final View view) {
        this.task = task;
        this.view = view;
        this.latLng = latLng;
    }

    @Override
    public final void run() {
        if (!task.container.isMapReady()) {
            Log.e("CentralSingleLocationMapViewContainer", "centerWithView: map view NOT initialized");
        } else {
            Point target = task.container.aMap.getProjection().toScreenLocation(latLng);
            // For example, a 120 px tall view moves the point up by 60 px.
            target.y -= view.getMeasuredHeight() >> 1;
            LatLng transLatLng = task.container.aMap.getProjection().fromScreenLocation(target);
            if (transLatLng != null) {
                task.container.mapView.moveCameraTo(transLatLng, null);
            } else {
                Log.e("CentralSingleLocationMapViewContainer", "centerWithView: error");
            }
        }
    }
}
