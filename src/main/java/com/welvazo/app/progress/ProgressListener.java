package com.welvazo.app.progress;

import com.welvazo.app.AppInfo;

/**
 * Callbacks are never called directly by the dispatch methods. Each one is wrapped in a Runnable
 * and handed to AppInfo.runOnMainThread.
 */
public abstract class ProgressListener {

    /**
     * A null Runnable is dropped rather than passed on to AppInfo.runOnMainThread.
     */
    private static void post(Runnable msg) {
        if (msg != null) {
            AppInfo.runOnMainThread(msg);
        }
    }

    /**
     * Defaults to false; subclasses override it to opt in.
     */
    public boolean shouldSkipPause(ProgressInfo info) {
        return false;
    }

    public final void dispatchStart(ProgressInfo info) {
        post(new CreateDispatch(this, info));
    }

    public final void dispatchProgress(ProgressInfo info) {
        post(new StartDispatch(this, info));
    }

    public final void dispatchFinish(ProgressInfo info) {
        post(new ResumeDispatch(this, info));
    }

    public final void dispatchStop(ProgressInfo info) {
        post(new PauseDispatch(this, info));
    }

    public abstract void onStart(ProgressInfo info);

    public abstract void onProgress(ProgressInfo info);

    public abstract void onFinish(ProgressInfo info);

    public abstract void onStop(ProgressInfo info);

    public abstract boolean shouldStop(ProgressInfo info);

    public abstract void onError(ProgressInfo info);

    public final void dispatchError(ProgressInfo info) {
        post(new DestroyDispatch(this, info));
    }

}
