/*
 * Abstract base for services that let in-process clients reach the service object itself: every
 * bind returns one binder that hands back this instance.
 */
package com.welvazo.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.welvazo.sdk.util.Logger;

public abstract class ServiceBase extends Service {

    private final IBinder binder = new ServiceBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        Logger.logDelayMarker();
        return binder;
    }

}
