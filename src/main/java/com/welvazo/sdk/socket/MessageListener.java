/*
 * Fans each posted message out to every registered ImClientListener. post wraps the message in an
 * Android Message for DispatchHandler, and handleMessage, running on the handler's looper thread,
 * picks the callback by the message's runtime type. Listeners are called in list order, so
 * addListenerFirst lets a listener see each message before those added with addListener.
 */
package com.welvazo.sdk.socket;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welvazo.sdk.socket.message.InboundMessage;
import com.welvazo.sdk.socket.message.Message2;
import com.welvazo.sdk.socket.message.MessageWrapper;
import com.welvazo.sdk.socket.message.SocketEvent;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 消息事件转发类
 * <p>
 * 以 接到的消息类型 为单位循环遍历 事件处理器 进行处理
 * </p>
 */
public final class MessageListener {

    /**
     * Handler's no-argument constructor binds to the Looper of the thread that creates this
     * object, and every callback runs on that thread.
     */
    Handler handler = new DispatchHandler(this);
    protected ArrayList listeners = new ArrayList(5);

	/** 根据消息类型，从事件处理器列表中获取响应的处理方法并执行 */
    protected final void handleMessage(Message2 message) {
        if(message instanceof SocketEvent) {
            SocketEvent event = (SocketEvent)message;

            Log.d("SocketMessageObservable", "Handle:SystemMessage:" + event.describe());
            Iterator iterator = this.listeners.iterator();

            // Return values from onSocketEvent and onMessageWrapper are ignored.
            while(iterator.hasNext()) {
                ImClientListener messageListener = (ImClientListener)iterator.next();
                messageListener.onSocketEvent(event);
            }
        } else if(message instanceof MessageWrapper) {
            MessageWrapper wrapper = (MessageWrapper)message;

            Iterator iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                ImClientListener messageListener2 = (ImClientListener)iterator.next();
                messageListener2.onMessageWrapper(wrapper);
            }
        } else if(message instanceof InboundMessage) {
            InboundMessage inbound = (InboundMessage)message;

            Log.d("SocketMessageObservable", "Handle:ReceiveMessage:" + message.getContent());
            boolean handled = false;
            Iterator iterator = this.listeners.iterator();

            // Every listener is called even after one returns true; handled ends true if any
            // listener returned true, so false, true, false gives true.
            while(iterator.hasNext()) {
                ImClientListener messageListener = (ImClientListener)iterator.next();
                if(messageListener.onInboundMessage(inbound)) {
                    handled = true;
                }
            }

            // Reports the combined result back to the message.
            inbound.onResult(handled);
        } else {
            Log.e("SocketMessageObservable", "Handle:Unknown message is handled:" + message);
        }

    }

	/** 增加消息事件处理器 */
    public final void addListener(ImClientListener listener) {
        if(listener != null) {
            this.listeners.add(listener);
        }
    }

    public final void post(Message2 message) {
        Message handlerMessage = new Message();
        handlerMessage.obj = message;
        // Returns immediately; delivery happens later on the handler's thread, in posting order.
        this.handler.sendMessage(handlerMessage);
    }

	/** （优先）增加消息事件处理器 */
    public final void addListenerFirst(ImClientListener observer) {
        if(observer != null) {
            this.listeners.add(0, observer);
        }
    }

    /**
     * Removes only the first equal entry, so a listener added twice remains registered once.
     */
    public final boolean removeListener(ImClientListener messageListener) {
        boolean result;
        if(messageListener != null) {
            result = this.listeners.remove(messageListener);
        } else {
            result = false;
        }

        return result;
    }
}
