/*
 * Called with the original request and the inbound reply whose id matched it.
 */
package com.welvazo.sdk.socket;

import com.welvazo.sdk.socket.message.InboundMessage;
import com.welvazo.sdk.socket.message.OutgoingMessage;

/**
 * 收到与请求id相同的应答消息时回调
 */
public interface ResponseCallback {
    void onResponse(OutgoingMessage request, InboundMessage response);
}
