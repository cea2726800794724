/*
 * Application entry points that start the app's shared services in the main process on create and
 * stop them there on terminate, logging markers around both.
 */
package com.welvazo.catchyou;

import com.welvazo.sdk.AppBase;
import com.welvazo.sdk.util.AppVersionTool;
import com.welvazo.sdk.util.Logger;
import com.welvazo.sdk.util.ProcessUtil;

public class App extends AppBase {

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.logDelayMarker();
		// onCreate runs in every process of the app, so AppTool.init is limited to the main
		// process.
		final boolean isMain = ProcessUtil.isMainProcess(this);
		
		String message = "######## App: onCreate: " + isMain + ':'
				+ android.os.Process.myPid() + ':' + android.os.Process.myTid()
				+ ':' + android.os.Process.myUid();
		Logger.logMarker();
		if(isMain) {
			Logger.logWithObject(this, "Android version code: " + AppVersionTool.getVersionName(this) + " : " + AppVersionTool.getVersionCode(this));
			AppTool.init();
		}
		
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		Logger.logDelayMarker();
		if (ProcessUtil.isMainProcess(this)) {
			AppTool.shutdown();
		}
	}
}
