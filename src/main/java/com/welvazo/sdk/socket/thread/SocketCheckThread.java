/*
 * Background thread that first waits one interval, then until stopped checks whether the
 * connection is connected and logged in, logs a marker for the outcome and sleeps one interval
 * again. With no connection it logs a marker on each pass as well.
 */
package com.welvazo.sdk.socket.thread;

import com.welvazo.sdk.socket.IMConnection;
import com.welvazo.sdk.thread.StoppableThread;
import com.welvazo.sdk.util.Logger;

/**
 * @brief 用于检测网络状态的线程
 * 
 */
public final class SocketCheckThread extends StoppableThread {

	private IMConnection connection = null;

	// 两次检查之间的时间间隔
	private long checkInterval = 5 * 60 * 1000;

	// 开始检查之前的延时
	private long initialDelay = checkInterval;

	/**
	 * @brief 构造函数
	 * @param connection
	 */
	public SocketCheckThread(IMConnection connection, long checkInterval) {
		this.setName("SocketCheckThread");
		this.setPriority(Thread.MAX_PRIORITY);

		this.connection = connection;
		this.checkInterval = checkInterval;
		this.initialDelay = checkInterval;
	}

	@Override
	public final void runTask() {

		// initialDelay equals checkInterval, so a negative interval skips this wait but then makes
		// the Thread.sleep in the loop throw IllegalArgumentException, and 0 makes the loop spin.
		if (this.initialDelay >= 0) {
			try {
				Thread.sleep(this.initialDelay);
			} catch (InterruptedException e) {
			}
		}

		while (this.isRunning2()) {

			if (this.connection != null) {

				if (this.connection.isConnected()) {
					if (this.connection.isLoggedIn()) {
						String message = "网络检测程序:正常:已登录用户ID：" + this.connection.getUserId();
						Logger.logNullMarker();
					} else {
						Logger.logNullMarker();
					}
				} else {
					Logger.logNullMarker();
				}

			} else {
				Logger.logNullMarker();
			}

			// An interrupt only cuts the sleep short; the loop goes on until isRunning2 returns
			// false.
			try {
				Thread.sleep(this.checkInterval);
			} catch (InterruptedException e) {
			}
		}

	}
}
