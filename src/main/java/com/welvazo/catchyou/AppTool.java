/*
 * Starts and stops the app-wide background pieces, guarded by the static initialized flag so init
 * runs at most once until shutdown resets it. init syncs server time, clears the socket manager's
 * shutdown state, requests the unread count, starts the daemon thread and binds
 * CommunicationService; shutdown stops the thread, unbinds the service and shuts the socket
 * manager. stopServices shuts the socket manager without touching the flag, and checkCommunication
 * reaches the bound service.
 */
package com.welvazo.catchyou;

import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.notice.parser.TimestampRequest;
import com.welvazo.catchyou.connect.SocketManagerProvider;
import com.welvazo.catchyou.service.CommunicationService;
import com.welvazo.catchyou.util.Navigator;
import com.welvazo.catchyou.util.Notifier;
import com.welvazo.catchyou.util.ServerTime;
import com.welvazo.sdk.ConfigHolder;
import com.welvazo.sdk.ContextHolder;
import com.welvazo.sdk.service.ServiceConnector;
import com.welvazo.sdk.thread.SystemDaemonThread;
import com.welvazo.sdk.util.Logger;
import com.welvazo.sdk.util.ProcessUtil;
import com.welvazo.sdk.util.ResourceUtil;

public final class AppTool {

	private static boolean initialized = false;
	
	public static boolean init() {
		boolean result = false;
		Logger.logFormatted("AppTool", "init:" + initialized);
		if (!initialized) {
			Navigator.initAnimations();
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			ServerTime.syncServerTime();
			// The flag is set before the remaining steps, so a second init call returns false even
			// if a later step here throws.
			initialized = true;
			
			SocketManagerProvider.setShutdown(false);
			ConfigHolder.setAppKey(ResourceUtil.getStringResource(R.string.app_english_name));
			
			// The result goes to EmptyCallback, so anything this request returns or fails with is
			// dropped.
			ErrorMessenger.getUnreadMessageCount(new TimestampRequest(), new EmptyCallback());
			Notifier.notifyUnread();
			SystemDaemonThread.ensureStarted();

			serviceHelper.bindService();
			result = true;
		}
		
		return result;
	}
	
	public static boolean shutdown() {
		boolean result = false;
		Logger.logFormatted("AppTool", "kill:" + initialized);
		if (initialized) {
			SystemDaemonThread.shutdown();
			serviceHelper.unbindService();

			SocketManagerProvider.setShutdown(true);
			SocketManagerProvider.shutdownSocketManager();
			initialized = false;
			result = true;
		}
		
		return result;
	}
	
	public static void stopServices() {
		SocketManagerProvider.setShutdown(true);
		SocketManagerProvider.shutdownSocketManager();
	}
	
	/**
	 * Shared connector: init binds it, shutdown unbinds it, and checkCommunication reads its
	 * service, logging an error when that is null.
	 */
	private static ServiceConnector serviceHelper
			= new ServiceConnector(CommunicationService.class);
	
	public static void checkCommunication() {
		final String message = "check:" + ProcessUtil.getCurrentProcessName(ContextHolder.appContext);
		Logger.logNullMarker();
		final CommunicationService service = (CommunicationService) serviceHelper.getService();
		if (service != null) {
			service.checkConnection();
		} else {
			Logger.logError("communication service is null");
		}
	}
}
