package com.welvazo.app.progress;

/**
 * this runnable merely delegates an onStop call
 */
final class PauseDispatch implements Runnable {

    /**
     * The listener and info are captured at dispatch time. run() later calls onStop with that
     * same info object.
     */
    final ProgressListener listener;
    
    private final ProgressInfo info;
    
    PauseDispatch(ProgressListener alistener, ProgressInfo ainfo) {
        listener = alistener;
        info = ainfo;
    }

    @Override
	public final void run() {
        listener.onStop(info);
    }
    
}
