package com.welvazo.sdk.socket.message;

import com.welvazo.sdk.socket.IMConnection;

/**
 * @brief 下行消息基类，继承自该类的都是接收到的消息，用于本地接收服务器的通知。
 * 
 */
public abstract class InboundMessage extends Message2 {

	public InboundMessage(int Type, String content) {
		super(Type, content);
	}

	/**
	 * @brief 回调方法
	 */
	public void onReceived() {

	};

	/**
	 * @brief 消息回调方
	 * @param result
	 *            消息是否被处理成功
	 */
	public void onResult(boolean result) {

	};

	public IMConnection connection = null;
}
