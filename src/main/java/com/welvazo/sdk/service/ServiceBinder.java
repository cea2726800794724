/*
 * Binder that carries the service it was created for, so a client bound in the same process can
 * fetch it with getService.
 */
package com.welvazo.sdk.service;

import android.os.Binder;

public final class ServiceBinder extends Binder {
    final ServiceBase service;

    public ServiceBinder(ServiceBase service) {
        this.service = service;
    }

    public final ServiceBase getService() {
        return service;
    }

}
