/*
 * An Android service that registers a heartbeat callback with the shared daemon thread when it is
 * created. It runs checkConnection on creation and on every start command. checkConnection asks
 * the shared IMConnection to check itself and returns false when there is no socket manager.
 * stopServices runs AppTool.stopServices and then stops this service through the application
 * context.
 */
package com.welvazo.catchyou.service;

import android.content.Context;
import android.content.Intent;

import com.welvazo.catchyou.AppTool;
import com.welvazo.catchyou.connect.HeartBeat;
import com.welvazo.catchyou.connect.SocketManagerProvider;
import com.welvazo.sdk.ContextHolder;
import com.welvazo.sdk.callback.Filter;
import com.welvazo.sdk.service.ServiceBase;
import com.welvazo.sdk.socket.IMConnection;
import com.welvazo.sdk.thread.SystemDaemonThread;
import com.welvazo.sdk.util.Logger;

/**
 * 后台通信服务：保持IM长连接，定时发心跳(网络变化时的重连由连接自己的监听负责)。
 * AppTool.init启动并绑定它，主界面每次回到前台时通过checkConnection检查连接。
 */
public final class CommunicationService extends ServiceBase {

	static final String HEARTBEAT_LISTENER = "im heartbeat";

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.logFormatted("CommunicationService", "onCreate");
		// Registered under HEARTBEAT_LISTENER at the interval HeartBeat supplies; each call sends
		// a heartbeat through HeartBeat.sendHeartbeat with this service.
		SystemDaemonThread.addListener(HEARTBEAT_LISTENER, new HeartbeatListener(this),
				HeartBeat.getHeartbeatInterval());
		checkConnection();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		checkConnection();
		// START_STICKY has the system recreate the service after it is killed, and onCreate then
		// registers the heartbeat again.
		return START_STICKY;
	}

	/**
	 * 确保IM已连接并登录：未连接时发起连接，已连接未登录时补发登录消息。
	 * 
	 * @return 检查时是否已经连接
	 */
	public boolean checkConnection() {
		IMConnection connection = SocketManagerProvider.getSocketManager();
		if (connection == null) {
			Logger.logError("communication service: socket manager is shutdown");
			return false;
		}
		return connection.checkNetStatus();
	}

	/**
	 * 退出时停止通信：关闭IM连接并停止本服务。
	 */
	public static void stopServices() {
		AppTool.stopServices();
		Context context = ContextHolder.appContext;
		// Before the application context is set, only the AppTool part runs.
		if (context != null) {
			context.stopService(new Intent(context, CommunicationService.class));
		}
	}

	@Override
	public void onDestroy() {
		Logger.logFormatted("CommunicationService", "onDestroy");
		super.onDestroy();
	}

	static final class HeartbeatListener implements Filter {
		final CommunicationService service;

		HeartbeatListener(CommunicationService service) {
			this.service = service;
		}

		@Override
		public boolean accept(Object value) {
			HeartBeat.sendHeartbeat(service);
			return true;
		}
	}
}
