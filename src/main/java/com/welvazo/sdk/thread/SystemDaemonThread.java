package com.welvazo.sdk.thread;

import com.welvazo.sdk.callback.Filter;
import com.welvazo.sdk.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 
 * This class can be used to execute repetitive actions. You pass a filter
 * object and its duration parameter to the service to turn it into a task. The
 * singleton service will execute the tasks on required timing.
 * 
 * There is only one system deamon thread in a process, shared by all modules.
 * So for each module, it needs to choose a correct interval for its listener to
 * call.
 */
public class SystemDaemonThread extends StoppableThread {
	
	/**
	 * Keyed by listener name and guarded by locking the map itself; a restarted instance shares
	 * this same map.
	 */
	private HashMap listeners = new HashMap(3);
	
	long sleepTime = 60 * 60 * 1000l; // one hour
	
	private static SystemDaemonThread instance = null;
	
	/**
	 * Add task to the daemon.
	 * 
	 * @param name
	 *            : This name is required to do uniqueness check if needed. This name will be printed as debug information if needed.
	 * @param callback
	 *            : The task executed by {@link SystemDaemonThread}. Don't block in this
	 *            method.
	 * @param duration
	 *            : The time interval between two calls of the task. If this
	 *            duration is not passed in (duration <= 0), then the task will
	 *            not be added.
	 */
	public static void addListener(final String name, final Filter callback, final long duration) {
		// Ensure started.
		ensureStarted();
		if (SystemDaemonThread.instance != null) {
			SystemDaemonThread.instance.addListener1(name, callback, duration);
		}
		else {
			Logger.logFormatted("SystemDaemonThread", "SystemDaemonThread instance is null");
		}
	}
	
	/**
	 * The only way called by static function addListener().
	 * 
	 * @param name
	 *            : listener name
	 * @param callback
	 *            : to be run
	 * @param duration
	 *            : execution interval
	 */
	private void addListener1(final String name, final Filter callback, final long duration) {
		if (callback == null) {
			Logger.logWithObject(this, "Fail to add listener: listener is null");
			return;
		}
		// A listener with a non-positive interval is never stored.
		if (duration <= 0) {
			Logger.logWithObject(this, "Fail to add listener: duration <= 0: " + duration);
			return;
		}
		Logger.logDelayMarker();
		synchronized (listeners) {
			// Re-adding a name replaces the old entry and resets its schedule; lastRunTime starts
			// at 0, so it runs on the next pass.
			listeners.remove(name);
			final ListenerEntry listenerEntry = new ListenerEntry();
			listenerEntry.name = name;
			listenerEntry.listener = callback;
			listenerEntry.payload = null;
			listenerEntry.startTime = 0;
			listenerEntry.intervalMillis = duration;
			listeners.put(name, listenerEntry);
			
			this.updateSleepTime();
			// This wakes the daemon from its sleep, so the new listener is checked now rather than
			// after up to an hour.
			this.interrupt();
		}
	}
	
	public static void ensureStarted() {
		synchronized (SystemDaemonThread.class) {
			// Started once per process at maximum priority; later calls do nothing while the
			// thread is alive.
			if (null == instance) {instance = new SystemDaemonThread();instance.setName("SystemDaemonThread");instance.setPriority(Thread.MAX_PRIORITY);instance.start();}
			else if (!instance.isAlive()) {
				Logger.logError("Restart system daemon thread");
				instance.stopThread();
				final SystemDaemonThread oldInstance = instance;
				instance = new SystemDaemonThread();
				instance.setName("SystemDaemonThread");
				instance.setPriority(Thread.MAX_PRIORITY);
				// A dead thread is replaced, but the listener map carries over so registrations
				// survive the restart.
				instance.listeners = oldInstance.listeners;
				instance.start();
			}
		}
	}
	
	public static void shutdown() {
		synchronized (SystemDaemonThread.class) {
			// After shutdown, the next addListener or ensureStarted creates a fresh thread with no
			// listeners.
			if (null != instance) {instance.stopThread();instance = null;}
		}
	}
	
	/**
	 * Called with the listeners lock held. Picks the wait until the earliest due listener, capped
	 * at one hour, and an overdue listener sets 100 ms. Example: interval 5000, last run 2000 ms
	 * ago, gives 3000.
	 */
	private void updateSleepTime() {
		if (listeners.size() == 0) {
			sleepTime = 60 * 60 * 1000l;// so that every 1 hour, run should be checked again
			return;
		}
		
		final long now = System.currentTimeMillis();
		long oldSleepTime = -1;
		
		for (final Map.Entry<String, ListenerEntry> item : (Set<Map.Entry<String, ListenerEntry>>) listeners.entrySet()) {
			final ListenerEntry entry = item.getValue();
			
			// A last run in the future means the wall clock was set back, so retry soon.
			if (entry.lastRunTime > now) {// clearly a bad time -> run on next time
				oldSleepTime = 100;
			}
			else {
				final long time = entry.lastRunTime + entry.intervalMillis - now;
				if (time < 0) {
					oldSleepTime = 100;
				}
				else if (oldSleepTime < 0) {
					oldSleepTime = time;
				}
				else {
					if (time < oldSleepTime) {
						oldSleepTime = time;
					}
				}
			}
		}
		// 1 hour in maximum
		sleepTime = Math.min(oldSleepTime, 60 * 60 * 1000);
		
		Logger.logDelayMarker();
	}
	
	/**
	 * Run this daemon thread to dispatch the timing information to its listeners.
	 */
	@Override
	public void run() {
		// Each pass dispatches every due listener under the lock, then sleeps outside it so
		// addListener can take the lock and interrupt. stopThread ends the loop by clearing
		// running and interrupting the sleep.
		while (running) {
			synchronized (listeners) {
				
				final long now = System.currentTimeMillis();
				for (final Map.Entry<String, ListenerEntry> item : (Set<Map.Entry<String, ListenerEntry>>) listeners.entrySet()) {
					final ListenerEntry entry = item.getValue();
					
					// A negative age, from a clock set back, also counts as due, so listeners do
					// not stall until the clock catches up.
					final double lastRunAgo = now - entry.lastRunTime;
					
					if (lastRunAgo < 0 || lastRunAgo >= (double) entry.intervalMillis) {
						Logger.logDelayMarker();
						
						// Stamped before dispatch; dispatch only sends a message, so the listener
						// itself runs later from the handler, not inside this lock.
						entry.lastRunTime = now;
						entry.runCount++;
						entry.dispatch();
					}
				}
				
				this.updateSleepTime();
			}
			try {
				// A zero wait skips sleeping and goes straight to the next pass.
				if (sleepTime > 0) {Thread.sleep(sleepTime);
				}
				else{Logger.logDelayMarker();}
			}
			catch (final InterruptedException e) {
				// woken up early, e.g. after a listener was added
			}
		}
	}
}
