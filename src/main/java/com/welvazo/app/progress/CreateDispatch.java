/*
 * Runnable that dispatchStart hands to AppInfo.runOnMainThread; run calls the listener's onStart
 * with the captured info.
 */
package com.welvazo.app.progress;

/**
 * this runnable merely delegates an onStart call
 */
final class CreateDispatch implements Runnable {

    final ProgressListener listener;
    
    private final ProgressInfo info;
    
    CreateDispatch(ProgressListener alistener, ProgressInfo ainfo) {
        listener = alistener;
        info = ainfo;
    }

    @Override
	public final void run() {
        listener.onStart(info);
    }
    
}
