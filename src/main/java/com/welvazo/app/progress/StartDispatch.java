package com.welvazo.app.progress;

/**
 * this runnable merely delegates an onProgress call
 */
final class StartDispatch implements Runnable {

    /**
     * The listener and info are captured at dispatch time. run() later calls onProgress with that
     * same info object.
     */
    final ProgressListener listener;
    
    private final ProgressInfo info;
    
    StartDispatch(ProgressListener alistener, ProgressInfo ainfo) {
        listener = alistener;
        info = ainfo;
    }
    
    @Override
	public final void run() {
        listener.onProgress(info);
    }
    
}
