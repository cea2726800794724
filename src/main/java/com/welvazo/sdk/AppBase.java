/*
 * Publishes the running application object and its application context through static fields when
 * onCreate runs, and clears both in onTerminate.
 */
package com.welvazo.sdk;

import com.welvazo.app.BaseApplication;

public class AppBase extends BaseApplication {

    public static AppBase instance = null;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ContextHolder.appContext = this.getApplicationContext();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        instance = null;
        ContextHolder.appContext = null;
    }
}
