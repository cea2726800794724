/*
 * Receives bind callbacks for one ServiceConnector and keeps its service field current. A connect
 * whose binder is a ServiceBinder stores the service it carries, and a disconnect clears it. Any
 * other binder type leaves the field unchanged.
 */
package com.welvazo.sdk.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.welvazo.sdk.util.Logger;

/**
 * 服务绑定接口
 *
 */
final class BindingConnection implements ServiceConnection {

    final ServiceConnector connector;

    BindingConnection(ServiceConnector connector) {
        this.connector = connector;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // A binder from another process arrives as a proxy rather than a ServiceBinder, so only an
        // in-process service is picked up.
        if (binder instanceof ServiceBinder) {
            final ServiceBinder serviceBinder = (ServiceBinder) binder;
            final ServiceBase locaService = serviceBinder.getService();
            try {
                connector.service = locaService;
            } catch (Exception e) {
                Logger.logExceptionWithTag(e, "Get binded service");
            }
        }
        Logger.logWithObject(connector.service,
                "onServiceConnected:" + connector.service);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // 所有的服务引用都需要清空
        connector.service = null;
        Logger.logWithObject(connector.service,
                "onServiceDisconnected:" + connector.service);
    }
}
