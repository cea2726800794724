/*
 * Message of type 0 that carries a connection state code and the socket it concerns, so socket
 * workers can report state changes through the same listener as other messages. describe turns the
 * code into a readable label for logs.
 */
package com.welvazo.sdk.socket.message;

import java.net.Socket;

/**
 * @brief 异步的Socket事件
 * 
 */
public final class SocketEvent extends Message2 {

	protected int state = -1;

	public final int getState() {
		return state;
	}

	protected Socket socket = null;

	public SocketEvent(int state, Socket socket) {
		super(0, null);
		this.state = state;
		this.socket = socket;
	}

	
	
	public final String describe() {

		String des = "Unknown";

		// Codes with no case keep the label "Unknown", for example the 4 that SocketReceiveThread
		// posts when its parser is missing.
		switch (state) {
		case 1:
			des = "TYPE_OUTPUT_STREAM_NULL";
			break;
		case 2:
			des = "TYPE_OUTPUT_IO_EXCEPTION";
			break;
		case 3:
			des = "TYPE_NO_SERVER_TO_CONNECT";
			break;
		case 11:
			des = "TYPE_INPUT_STREAM_NULL";
			break;
		case 12:
			des = "TYPE_INPUT_IO_EXCEPTION";
			break;
		case 13:
			des = "TYPE_INPUT_READ_END";
			break;
		case 100:
			des = "TYPE_SEND_THREAD_END";
			break;
		case 110:
			des = "TYPE_RECEIVE_THREAD_END";
			break;
		case 200:
			des = "TYPE_SOCKET_CONNECTTING";
			break;
		case 201:
			des = "TYPE_SOCKET_CONNECT_SUCCESS";
			break;
		case 202:
			des = "TYPE_SOCKET_CONNECT_FAIL";
			break;
		case 300:
			des = "TYPE_SOCKET_DISCONNECT";
			break;
		case 400:
			des = "TYPE_SOCKET_LOGINING";
			break;
		case 401:
			des = "TYPE_SOCKET_LOGIN_SUCCESS";
			break;
		case 402:
			des = "TYPE_SOCKET_LOGIN_FAIL";
			break;
		}

		// State 201 with no socket gives "TYPE_SOCKET_CONNECT_SUCCESS 201 : null"; when there is a
		// socket, its hashCode takes the place of null.
		return socket == null ? des + " " + state + " : " + "null" : des + " "
				+ state + " : " + socket.hashCode();
	}
}
