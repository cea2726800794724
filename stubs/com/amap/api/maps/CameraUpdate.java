// Stand-in for the AMap maps SDK's CameraUpdate (com.amap.api.maps.CameraUpdate): a change of the
// camera, applied by the stand-in AMap.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {
    abstract CameraPosition apply(AMap map, CameraPosition current);
}
