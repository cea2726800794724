/*
 * Worker thread that drains a queue of outgoing messages. Other threads call enqueue, and each
 * runStep takes one message, encodes it and writes the bytes followed by a single zero byte, the
 * frame end the receive thread splits on. The message then goes to the listener in a
 * MessageWrapper. An output failure posts a state event and ends the loop, after which cleanup
 * closes the socket.
 */
package com.welvazo.sdk.socket.thread;

import com.welvazo.sdk.socket.IMConnection;
import com.welvazo.sdk.socket.MessageListener;
import com.welvazo.sdk.socket.message.MessageWrapper;
import com.welvazo.sdk.socket.message.OutgoingMessage;
import com.welvazo.sdk.util.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * @brief Socket发包线程
 * 
 */
public final class SocketSendThread extends SocketWorker {

	// 消息队列
	protected LinkedBlockingQueue messageQueue = new LinkedBlockingQueue();

	public SocketSendThread(IMConnection connection, Socket socket,
			MessageListener listener) {
		super(connection, socket, listener);
		this.setName(String.format("%s-SocketSend:%s", socket.hashCode(),
				new Date().toString()));
	}

	private OutputStream openOutputStream() {

		OutputStream outputStream = null;

		if (socket == null || socket.isClosed() || !socket.isConnected()
				|| socket.isOutputShutdown())
			return null;

		try {
			outputStream = socket.getOutputStream();
		} catch (IOException e) {
			Logger.logExceptionWithTag(e,
					"Fail to get socket output stream");
		}

		return outputStream;
	}

	/**
	 * @brief 添加消息发送
	 * @param message
	 */
	public final boolean enqueue(OutgoingMessage message) {

		boolean ret = false;

		try {
			// The queue has no capacity bound, so put does not wait for space; a null message is
			// refused and gives false.
			if (this.messageQueue != null && message != null) {
				this.messageQueue.put(message);
				ret = true;
			}
		} catch (InterruptedException e) {
			Logger.logExceptionWithTag(e, "SendMessage");
		}

		return ret;
	}

	/**
	 * @brief 循环内部的函数
	 * @return 返回值为false,意味着abort,需要退出循环
	 */
	@Override
	protected final boolean runStep() {

		OutgoingMessage actual = null;
		MessageWrapper wrapper = null;

		try {
			// Blocks until a message is queued; an interrupt here ends the loop without posting an
			// event.
			actual = (OutgoingMessage) this.messageQueue.take();

			if (actual == null)
				return true;// 空消息，继续之后的操作

			wrapper = new MessageWrapper(actual);

			// The run state is checked again after the wait and after encoding, so no message is
			// written once the thread has been stopped.
			if (!this.isRunning2())// 需要根据状态提前退出
				return false;

			byte messageData[] = null;

			// 消息编码
			if (!this.isRunning2())// 需要根据状态提前退出
				return false;

			messageData = actual.encode();

			if (!this.isRunning2())// 需要根据状态提前退出
				return false;

			// When encode returns null nothing is written, yet the wrapper is still dispatched
			// with its state left at -1.
			if (messageData != null) {

				OutputStream outputStream = this.openOutputStream();

				if (outputStream != null) {

					outputStream.write(messageData);
					outputStream.write(0);
					outputStream.flush();
					wrapper.markSent();

					String text = "Send Message:" + messageData.length;
					Logger.logNullMarker();

				} else {
					this.postEvent(1);// TYPE_OUTPUT_STREAM_NULL
					Logger.logFormatted("SocketSendThread",
							"Output strean is null");
					return false;
				}

			}

		} catch (InterruptedException e) {
			Logger.logExceptionWithTag(e, "Socket send thread");
			return false;
		} catch (IOException e) {
			Logger.logExceptionWithTag(e, "Socket send thread");
			this.postEvent(2);// TYPE_OUTPUT_IO_EXCEPTION
			return false;
		}

		this.dispatch(wrapper);

		return true;
	}

	@Override
	protected final void cleanup() {
		super.cleanup();
		this.postEvent(100);// TYPE_SEND_THREAD_END
	}
}
