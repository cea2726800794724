package com.welvazo.sdk.thread;

import android.util.Log;

/**
 * This class manages the state of a thread while getting set by whoever thread is running that its run() function is to stop or continue doing something.
 */
public class StoppableThread extends Thread {
	// keep information about whether the thread should stop itself for now
	public Boolean running = true;
	
	protected Runnable task = null;
	
	/**
	 * Constructor, call super().
	 */
	public StoppableThread() {
	}
	
	public StoppableThread(Runnable task) {
		this.task = task;
	}
	
	protected void runTask() {
		Log.e("StopableThread", "this function runNew is null");
	}
	/**
	 * Call this to stop this thread safely.
	 */
	public void stopThread() {
		// The flag serves loops that poll running; interrupt wakes a task blocked in sleep or
		// wait.
		running = false;
		this.interrupt();
	}
	
	public final Boolean isRunning2() {
		return this.running;
	}
	
	public final void launch() {
		// This is a no-op while the thread is alive; a finished thread still throws on a second
		// start, since a Thread starts only once.
		if (!this.isAlive()) {
			super.start();
		}
	}
	
	@Override
	public void run() {
		try {
			// lets the handler below compile; the task may still throw it undeclared
			if (false) {
				throw (InterruptedException) null;
			}
			// A Runnable passed to the constructor takes precedence over runTask.
			if (task != null) {
				task.run();
			}else {
				runTask();
			}
		}
		catch (InterruptedException e) {
			running = false;
			Log.e("StopableThread", "StopableThread:" + e + ":" + e.getMessage());
		}
	}
	
	@Override
	public void start() {
		if (!this.isAlive()) {
			super.start();
		}
	}
}
