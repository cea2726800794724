// Stand-in for the AMap maps SDK's MapsInitializer (com.amap.api.maps.MapsInitializer): the
// stand-in needs no set-up.
package com.amap.api.maps;

import android.content.Context;
import android.os.RemoteException;

public final class MapsInitializer {
    public static void initialize(Context context) throws RemoteException {
        if (context == null) {
            throw new RemoteException("no context");
        }
    }
}
