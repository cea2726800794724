/*
 * Worker-thread body of an AsyncJob: it computes doInBackground and, unless the job was cancelled
 * meanwhile, posts the result to the job's handler as message 0.
 */
package com.welvazo.sdk.thread;

import android.os.Message;

final class JobRunnable implements Runnable
{
	final AsyncJob owner;
	private final Object[] args;

	JobRunnable(AsyncJob owner, Object[] args)
	{
		this.owner = owner;
		this.args = args;
	}

	public final void run()
	{
		AsyncJob owner = this.owner;
		Object[] args = this.args;
		Object result = owner.doInBackground();
		if (!owner.isStopped()) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = result;
			owner.handler.sendMessage(msg);
		}
	}
}
