package com.welvazo.sdk.socket.message;

/**
 * @brief 上行消息，继承自该类的都是本地发出的消息，用于本地发送通知服务器。
 * 
 */
public abstract class OutgoingMessage extends Message2 {

	public OutgoingMessage(String content) {
		super(1, content);
	}

	/**
	 * @brief 消息编码
	 * @return
	 */
	public abstract byte[] encode();

	/**
	 * @brief 准备发送消息的回调
	 */
	public void onPrepare() {

	}

}
