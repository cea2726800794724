package com.welvazo.sdk.thread;

import android.os.Handler;

public abstract class AsyncJob {
	/**
	 * Built when the job is constructed, so results are handled on that thread's looper.
	 */
	Handler handler = new JobHandler(this);

	StoppableThread thread = null;

	/**
	 * Each thread is tagged with a name if provided.
	 */
	String name = null;

	/**
	 * This method will be invoked from background thread context. Overwrite it
	 * with required code to be run in background thread.
	 * 
	 * @return the result from execute
	 */
	protected abstract Object doInBackground();

	/**
	 * After job is executed, this method is called with the result from
	 * execute() as input. This callback is invoked from UI thread context.
	 * 
	 * @param obj
	 *            return
	 */
	protected void onResult(Object obj) {
	}

	/**
	 * Get this job a name, which can be used as debug information.
	 * 
	 * @param name
	 */
	public final void setName(String name) {
		this.name = name;
	}

	public final boolean isStopped() {
		// Stopped both before the first execute and after cancel; a thread that finished on its
		// own still counts as running.
		return thread == null;
	}

	/**
	 * Stop this job's execution. If the execution is not started yet, it will
	 * do nothing.
	 */
	public final void cancel() {
		if (thread != null) {
			thread.stopThread();
			// Clearing the field makes isStopped true, which both JobRunnable and JobHandler check
			// before delivering a result.
			thread = null;
		}
	}

	/**
	 * calling this method will execute doInBackground in worker thread
	 * immediately.
	 * 
	 * @param objs
	 *            These objects are kept by the job's runnable
	 * @return self
	 */
	public final AsyncJob execute(Object... objs) {
		// Any previous run is stopped before the new thread starts.
		cancel();
		thread = new StoppableThread(new JobRunnable(this, objs));
		if (name != null) {
			thread.setName(name);
		}
		thread.launch();
		return this;
	}

}
