/*
 * Creates a fresh named java.util.Timer for each request, wraps the given callback object in a
 * task and schedules it. It returns the Timer so the caller can cancel it. Each Timer runs its own
 * background thread, and the Timer is also handed to the wrapper objects.
 */
package com.welvazo.sdk.util;

import com.welvazo.sdk.callback.Condition;
import com.welvazo.sdk.callback.Filter;

import java.util.Timer;

public final class TimerFactory 
{
	public static Timer scheduleTimer(String timerName, long delay, Condition condition, boolean repeat)
	{
		Timer timer = new Timer(timerName);
		TimerCallbackHandler handler = new TimerCallbackHandler(condition, repeat, timer);
		TimerMessageTask task = new TimerMessageTask(handler);
		// A repeating timer fires immediately and then every delay ms at a fixed rate; a one-shot
		// timer fires once after delay ms.
		if(repeat)
			timer.scheduleAtFixedRate(task, 0L, delay);
		else
			timer.schedule(task, delay);
		return timer;
	}
	
	public static Timer scheduleDelayed(String timerName, Condition condition)
	{
		Timer timer = new Timer(timerName);
		TimerCallbackTask task = new TimerCallbackTask(condition, timer);
		// Fixed two-minute delay.
		timer.schedule(task, 120000L);
		return timer;
	}
	
	public static Timer scheduleKeyed(String timerName, Object key, long when, Filter filter)
	{
		Timer timer = new Timer(timerName);
		TimerListenerHandler listenerHandler = new TimerListenerHandler(filter, key, timer);
		TimerMessageSender sender = new TimerMessageSender(listenerHandler);
		// when is a delay in milliseconds from now, not an absolute time.
		timer.schedule(sender, when);
		return timer;
	}
}
