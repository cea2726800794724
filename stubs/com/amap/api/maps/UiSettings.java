// Stand-in for the AMap maps SDK's UiSettings (com.amap.api.maps.UiSettings): keeps the switches.
package com.amap.api.maps;

public final class UiSettings {
    boolean zoomControls = true;
    boolean rotate = true;
    boolean scroll = true;
    boolean tilt = true;
    boolean zoom = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        rotate = scroll = tilt = zoom = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotate = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scroll = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tilt = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoom = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return scroll;
    }
}
