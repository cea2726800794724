package com.welvazo.app.progress;

/**
 * this runnable merely delegates an onFinish call
 */
final class ResumeDispatch implements Runnable {

    /**
     * The listener and info are captured at dispatch time. run() later calls onFinish with that
     * same info object.
     */
    final ProgressListener listener;
    
    private final ProgressInfo info;
    
    ResumeDispatch(ProgressListener alistener, ProgressInfo ainfo) {
        listener = alistener;
        info = ainfo;
    }

    @Override
	public final void run() {
        listener.onFinish(info);
    }
    
}
