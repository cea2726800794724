/*
 * Runnable that MoveCameraTask posts one second after a camera jump. When the map is ready, it
 * moves the camera to a point raised above the target by half the view's measured height. It then
 * adds the view as an overlay at the target and stores it as the hint view, which the next
 * MoveCameraTask removes.
 */
package com.welvazo.catchyou.amapv2.view.branch;

import android.graphics.Point;
import android.util.Log;
import android.view.View;

import com.amap.api.maps.model.LatLng;

final class AddCenterViewTask
        implements Runnable {

    final MoveCameraTask task;
    private final View view;
    private final LatLng latLng;

    AddCenterViewTask(final MoveCameraTask task, final LatLng latLng, final View view) {
        this.task = task;
        this.view = view;
        this.latLng = latLng;
    }

    @Override
    public final void run() {
        if (!task.container.isMapReady()) {
            Log.e("CentralSingleLocationMapViewContainer", "addCenterView: map view NOT initialized");
        } else {
            Point target = task.container.aMap.getProjection().toScreenLocation(latLng);
            // Screen y grows downward, so subtracting moves the point up; for example, y=800 with
            // a 200 px tall view gives y=700.
            target.y -= view.getMeasuredHeight() >> 1;
            LatLng transLatLng = task.container.aMap.getProjection().fromScreenLocation(target);
            if (transLatLng != null) {
                task.container.mapView.moveCameraTo(transLatLng, null);
                task.container.addOverlay(view, latLng);
                task.container.hintView = view;
            } else {
                Log.e("CentralSingleLocationMapViewContainer", "addCenterView: error[null lat lon]");
            }
        }
    }
}
