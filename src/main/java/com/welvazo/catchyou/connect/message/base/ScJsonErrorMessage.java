/*
 * Carries a server error reply whose code and text come in through the constructor, along with the
 * connection it arrived on.
 */
package com.welvazo.catchyou.connect.message.base;

import com.welvazo.sdk.socket.IMConnection;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 服务器对某条命令返回的错误(error_code非0)，id与出错的上行消息相同。
 */
public class ScJsonErrorMessage extends ReceivedSocketMessage {

	private final int errorCode;
	private final String errorMessage;

	public ScJsonErrorMessage(int ver, String cmd, int errorCode, String errorMessage,
			IMConnection connection) {
		super(ver, cmd);
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.connection = connection;
	}

	@Override
	public boolean parseData(JSONObject data) {
		// The error has no data to read, so parsing always succeeds.
		return true;
	}

	public final int getErrorCode() {
		return errorCode;
	}

	public final String getErrorMessage() {
		return errorMessage;
	}

	@Override
	public String toString() {
		// For example, type 2, name login, code 5 and text busy format as 2-login:error 5 busy.
		return String.format(Locale.getDefault(), "%d-%s:error %d %s", type, name, errorCode,
				errorMessage);
	}
}
