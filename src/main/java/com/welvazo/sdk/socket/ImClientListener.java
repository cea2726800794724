/*
 * Callbacks that MessageListener invokes on its handler thread, one per message kind; only
 * onInboundMessage's return value is used, as the handled flag.
 */
package com.welvazo.sdk.socket;

import com.welvazo.sdk.socket.message.InboundMessage;
import com.welvazo.sdk.socket.message.MessageWrapper;
import com.welvazo.sdk.socket.message.SocketEvent;

/**
 * 消息处理回调接口 <br>
 */
public interface ImClientListener {
    boolean onMessageWrapper(MessageWrapper messageWrapper);
    boolean onInboundMessage(InboundMessage message);
    boolean onSocketEvent(SocketEvent event);
}
