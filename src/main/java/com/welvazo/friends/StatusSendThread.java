/*
 * Calls the sender's a method on this thread with a StatusSendCallback; an exception thrown by
 * that call is posted as an error, and other outcomes come through the callback.
 */
package com.welvazo.friends;

import android.os.Handler;

final class StatusSendThread extends Thread {
	
	final StatusSender sender;
	private final String text;
	private final String picPath;
	private final Handler handler;
	
	StatusSendThread(StatusSender sender, String text, String picPath, Handler handler) {
		this.sender = sender;
		this.text = text;
		this.picPath = picPath;
		this.handler = handler;
	}
	
	@Override
	public final void run() {
		try {
			sender.a(text, picPath, new StatusSendCallback(this, handler));
		} catch (Exception e) {
			ResultDispatcher.postError(handler, e);
		}
	}
}
