/*
 * Worker thread that reads from the socket and splits the bytes into zero-terminated UTF-8 frames.
 * The parser turns each frame into an InboundMessage, which goes to the listener. Incomplete
 * trailing bytes are kept in lineBuffer and joined with the next read. A parser must be set before
 * the first step; each step does one blocking read, and any failure posts a state event and
 * returns false, so the loop ends and cleanup closes the socket.
 */
package com.welvazo.sdk.socket.thread;

import com.welvazo.sdk.socket.IMConnection;
import com.welvazo.sdk.socket.MessageListener;
import com.welvazo.sdk.socket.MessageParser;
import com.welvazo.sdk.socket.message.InboundMessage;
import com.welvazo.sdk.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Date;

/**
 * @brief Socket消息接收线程
 * 
 */
public final class SocketReceiveThread extends SocketWorker {

	MessageParser parser = null;

	/**
	 * At most 1024 bytes are taken per read; longer frames span several reads through lineBuffer.
	 */
	byte[] buffer = new byte[1024];

	// 用来保存之前读取剩余的不完整数据
	private ByteArrayOutputStream lineBuffer = new ByteArrayOutputStream(1024);

	public SocketReceiveThread(IMConnection connection, Socket socket,
			MessageListener listener) {
		super(connection, socket, listener);
		this.setName(String.format("%s-SocketReceive:%s", socket.hashCode(),
				new Date().toString()));
	}

	private InputStream openInputStream() {

		InputStream inputStream = null;

		// Returns null for a missing, closed, unconnected or input-shut socket, which runStep
		// reports as code 11.
		if (socket == null || socket.isClosed() || !socket.isConnected()
				|| socket.isInputShutdown())
			return null;

		try {
			inputStream = socket.getInputStream();
		} catch (IOException e) {
			Logger.logExceptionWithTag(e,
					"SocketReceiveThread:Fail to get socket output stream");
		}

		return inputStream;
	}

	/**
	 * @brief 设置消息解析器
	 * @param parser
	 */
	public final void setParser(MessageParser parser) {
		this.parser = parser;
	}

	/**
	 * @brief 循环内部的函数
	 * @return 返回值为false,意味着abort,需要退出循环
	 */
	@Override
	protected final boolean runStep() {

		if (this.parser == null) {
			this.postEvent(4);// 消息解析器为空
			return false;
		}

		InputStream inputStream = openInputStream();

		if (inputStream == null) {
			this.postEvent(11);// TYPE_INPUT_STREAM_NULL
			return false;
		}

		try {

			// Blocks until data arrives; -1 means the peer closed the stream.
			int length = inputStream.read(buffer);

			// 一次性读取可能包含多行
			ArrayList<String> lines = null;
			if (length != -1) {
				String text = "readLines:" + length;
				Logger.logNullMarker();

				// 读取数据行,以0字符分隔,不完整的数据留在lineBuffer中
				lines = new ArrayList<String>(1);

				int countter = 0;

				// 从头开始解析
				int index = countter;

				while (countter < length) {

					// Example: with "ab" left over and a read of "cd\0ef", the zero at index 2
					// yields the line "abcd", and at the last index "ef" is kept for the next
					// read. Two zeros in a row give an empty line.
					if (buffer[countter] == 0) {

						lineBuffer.write(buffer, index, (countter - index));

						lines.add(lineBuffer.toString("UTF-8"));

						// 重置lineBuffer
						lineBuffer = new ByteArrayOutputStream(1024);

						// 跳过0字符
						index = countter + 1;

					} else if (countter + 1 == length) {

						// 最后一个
						int newSize = length - index;

						if (newSize > 0)
							lineBuffer.write(buffer, index, newSize);

					}

					countter++;
				}
			}
			
			// lines is null only after a -1 read; a read with no zero byte leaves the list empty
			// and only grows lineBuffer.
			if (lines != null) {

				for (String line : lines) {

					String text = "Receive:" + line;
					Logger.logNullMarker();

					InboundMessage message = this.parser.parse(line);

					if (message != null) {

						message.connection = connection;

						if (message != null) {
							message.onReceived();
							this.dispatch(message);
						}

					} else {
						Logger.logFormatted("SocketReceiveThread",
								"The parsed message is null");
					}
				}

			} else {// 读取出错之后需要自行结束本线程
				this.postEvent(13);// TYPE_INPUT_READ_END
				return false;
			}

		} catch (IOException e) {
			e.printStackTrace();
			
			// 读取出错之后需要自行结束本线程
			this.postEvent(12);// TYPE_INPUT_IO_EXCEPTION
			return false;
		}

		return true;

	}

	@Override
	protected final void cleanup() {
		super.cleanup();
		// Posted after the socket is closed; dispatch delivers it only while isRunning2 still
		// reports true.
		this.postEvent(110);// TYPE_RECEIVE_THREAD_END
	}
}
