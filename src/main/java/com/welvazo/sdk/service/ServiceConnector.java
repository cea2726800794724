/*
 * Binds a ServiceBase subclass through the application context in ContextHolder and exposes the
 * connected instance. Binding is asynchronous: BindingConnection writes the service field when the
 * connection arrives and clears it on disconnect, so getService can return null on its first
 * calls. unbindService only calls the platform unbind while the bound flag, set by bindService, is
 * still set.
 */
package com.welvazo.sdk.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.welvazo.sdk.ContextHolder;
import com.welvazo.sdk.util.Logger;

public final class ServiceConnector {

    Class serviceClass = null;
    /**
     * Written by BindingConnection, hence package-private; null until connected and after a
     * disconnect.
     */
    ServiceBase service = null;

    private ServiceConnection connection = new BindingConnection(this);
    private boolean bound = false;

    public ServiceConnector(Class clazz) {
        this.serviceClass = clazz;
    }

    /**
     * 发起绑定并返回当前已连接的服务
     *
     * @return 已连接则返回service对象，否则返回null
     */
    public final ServiceBase getService() {
        // Requests a bind on every call; the returned value reflects only connections already
        // delivered.
        bindService();
        return service;
    }

    /**
     * 启动并绑定服务，如果应用Context或serviceClass为{@code null}，绑定会失败
     *
     * @return 发起绑定则返回true，否则返回false
     */
    public final boolean bindService() {
        boolean bind = false;
        if (ContextHolder.appContext != null && serviceClass != null) {
            // Starting the service as well as binding keeps it running after unbindService until
            // it is stopped.
            ContextHolder.appContext.startService(new Intent(ContextHolder.appContext,
                    serviceClass));

            // bind the service to the local service object
            ContextHolder.appContext.bindService(new Intent(ContextHolder.appContext,
                    serviceClass), connection, Context.BIND_AUTO_CREATE);
            bind = true;
            bound = true;
            String logMsg = "doBindService:" + service;
            Logger.logDelayMarker();
        }
        return bind;
    }

    /**
     * 解除绑定的服务
     *
     * @return true if the application context is available.
     */
    public final boolean unbindService() {
        boolean unbind = false;
        if (ContextHolder.appContext != null) {
            if (bound) {
                try {
                    ContextHolder.appContext.unbindService(connection);
                } catch (Exception e) {
                    Logger.logError("Fail to unbind service:" + e.getMessage());
                }
                bound = false;
            }
            // Reports true whenever the context exists, even if nothing was bound.
            unbind = true;
        }
        return unbind;
    }

}
