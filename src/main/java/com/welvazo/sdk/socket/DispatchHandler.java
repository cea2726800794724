/*
 * Android Handler that unwraps each posted Message and passes its obj to the MessageListener on
 * the handler's looper thread; objects that are not Message2 are dropped silently.
 */
package com.welvazo.sdk.socket;

import android.os.Handler;
import android.os.Message;

import com.welvazo.sdk.socket.message.Message2;

final class DispatchHandler extends Handler {

	final MessageListener listener;

	DispatchHandler(MessageListener observable) {
		this.listener = observable;
	}

    public final void handleMessage(Message handlerMessage) {
        Object obj = handlerMessage.obj;
        if (obj != null && obj instanceof Message2) {
	        this.listener.handleMessage((Message2) obj);
        }
    }
}
