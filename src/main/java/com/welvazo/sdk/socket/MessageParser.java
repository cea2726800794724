/*
 * Base class for turning each received string into an InboundMessage; subclasses get the owning
 * connection, and a null result means the content was not parsed.
 */
package com.welvazo.sdk.socket;

import com.welvazo.sdk.socket.message.InboundMessage;

/**
 * 消息解析类 <br>
 * <em>Socket收到的消息，会先经过此接口的解析，再交由事件处理器进行处理</em>
 *
 * @see ImClientListener
 */
public abstract class MessageParser {

    protected IMConnection connection = null;

    /**
     * 解析socket接收到的content，返回一个对应的消息对象，无法解析时返回null
     */
    public abstract InboundMessage parse(String content);

    public MessageParser(IMConnection connection) {
        this.connection = connection;
    }
}
