package com.welvazo.app.progress;

import com.welvazo.app.AppInfo;

/**
 * Callbacks are never called directly by the dispatch methods. Each one is wrapped in a Runnable
 * and handed to AppInfo.post.
 */
public abstract class ProgressListener {

    /**
     * A null Runnable is dropped rather than passed on to AppInfo.post.
     */
    private static void post(Runnable msg) {
        if (msg != null) {
            AppInfo.post(msg);
        }
    }

    /**
     * Defaults to false; subclasses override it to opt in.
     */
    public boolean shouldNotify(ProgressInfo info) {
        return false;
    }

    public final void dispatchCreate(ProgressInfo info) {
        post(new CreateDispatch(this, info));
    }

    public final void dispatchStart(ProgressInfo info) {
        post(new StartDispatch(this, info));
    }

    public final void dispatchResume(ProgressInfo info) {
        post(new ResumeDispatch(this, info));
    }

    public final void dispatchPause(ProgressInfo info) {
        post(new PauseDispatch(this, info));
    }

    public abstract void onCreate(ProgressInfo info);

    public abstract void onStart(ProgressInfo info);

    public abstract void onResume(ProgressInfo info);

    public abstract void onPause(ProgressInfo info);

    public abstract boolean onStop(ProgressInfo info);

    public abstract void onDestroy(ProgressInfo info);

    public final void dispatchDestroy(ProgressInfo info) {
        post(new DestroyDispatch(this, info));
    }

}
