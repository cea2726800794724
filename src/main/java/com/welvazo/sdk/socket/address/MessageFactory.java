package com.welvazo.sdk.socket.address;

import com.welvazo.sdk.socket.message.OutgoingMessage;

/**
 * @brief 消息生成工厂
 * 
 */
public interface MessageFactory {

	/**
	 * @brief 生成Message对象
	 * @return
	 */
	public OutgoingMessage create();
}
