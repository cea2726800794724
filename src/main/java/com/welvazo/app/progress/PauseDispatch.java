package com.welvazo.app.progress;

/**
 * this runnable merely delegates an onPause call
 */
final class PauseDispatch implements Runnable {

    /**
     * The listener and info are captured at dispatch time. run() later calls onPause with that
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
        listener.onPause(info);
    }
    
}
