/*
 * Base of the socket worker threads: run calls runStep repeatedly while isRunning2 holds, stops at
 * the first false and then calls cleanup, which closes the socket. Subclasses supply the step and
 * may extend cleanup. postEvent wraps a state code and the socket in a SocketEvent, and dispatch
 * sends it through the listener.
 */
package com.welvazo.sdk.socket.thread;

import com.welvazo.sdk.socket.IMConnection;
import com.welvazo.sdk.socket.MessageListener;
import com.welvazo.sdk.socket.SocketHelper;
import com.welvazo.sdk.socket.message.Message2;
import com.welvazo.sdk.socket.message.SocketEvent;
import com.welvazo.sdk.thread.StoppableThread;
import com.welvazo.sdk.util.Logger;

import java.net.Socket;

/**
 * @brief Socket功能类
 * 
 */
public class SocketWorker extends StoppableThread {

	protected IMConnection connection = null;
	protected Socket socket = null;// 被该工作线程依赖的socket
	protected MessageListener listener = null;// 消息监听器

	public SocketWorker(IMConnection connection, Socket socket,
			MessageListener listener) {
		this.connection = connection;
		this.socket = socket;
		this.listener = listener;
		
		this.setPriority(Thread.MAX_PRIORITY);
	}

	protected final void postEvent(int state) {
		dispatch(new SocketEvent(state, this.socket));
	}

	protected final void dispatch(Message2 message) {
		// Messages are dropped when there is no listener or isRunning2 is false, and that includes
		// events posted during cleanup after a stop.
		if (this.listener != null && this.isRunning2())
			this.listener.post(message);
	}

	protected boolean runStep() {
		return false;
	}

	protected void cleanup() {
		Logger.logMarker();
		SocketHelper.safeCloseSocket(this.socket, "receive");
	}

	@Override
	public void run() {

		Logger.logMarker();

		while (isRunning2()) {
			if (!runStep()) {
				Logger.logError("Socket's runStep function return false");
				break;
			}
		}

		cleanup();
	}
}
