package com.welvazo.app.progress;

/**
 * this runnable merely delegates an onError call
 */
final class DestroyDispatch implements Runnable {

    /**
     * The listener and info are captured at dispatch time. run() later calls onError with that
     * same info object.
     */
    final ProgressListener listener;
    
    private final ProgressInfo info;
    
    DestroyDispatch(ProgressListener alistener, ProgressInfo ainfo) {
        listener = alistener;
        info = ainfo;
    }

    @Override
	public final void run() {
        listener.onError(info);
    }
    
}
