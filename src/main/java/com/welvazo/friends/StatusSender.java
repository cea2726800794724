/*
 * Subclass of b_2 that runs each status send on a new named thread and returns the started thread;
 * outcomes reach the handler through StatusSendThread.
 */
package com.welvazo.friends;

import android.os.Handler;

import com.weibo.sdk.android.a.b_2;
import com.weibo.sdk.android.a_2;

/**
 * 此类发送微博
 */
public final class StatusSender extends b_2 {
	
	public StatusSender(a_2 auth) {
		super(auth);
	}
	
	/**
	 * 在新线程中发送微博，结果通过handler传回
	 */
	public final Thread sendStatus(String text, String imagePath, Handler handler) {
		Thread thread = new StatusSendThread(this, text, imagePath, handler);
		thread.setName("status send api");
		thread.start();
		return thread;
	}
	
}
