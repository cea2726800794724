package com.welvazo.app;

import android.app.Application;

/**
 * Base of the app's Application: makes the application known to AppInfo before anything else
 * runs, and lets AppInfo stop its background threads on terminate.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppInfo.init(this);
    }

    @Override
    public void onTerminate() {
        AppInfo.shutdown();
        super.onTerminate();
    }
}
