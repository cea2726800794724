/*
 * Runs Runnable tasks when a broadcast arrives. The receiver reads the integer taskID extra and
 * runs the Runnable stored under that id in the shared tasks table, or logs and skips it when the
 * id is missing, negative or has no task.
 */
package com.welvazo.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

public final class AlarmUtil {
	
	/**
	 * Maps integer task ids to Runnables, and TaskReceiver looks each broadcast's id up here.
	 */
	static SparseArray tasks = new SparseArray(0);
	private static Map keyedTasks = new HashMap();
	private static int nextTaskId = 0;
	private static Map alarmIntents = new HashMap();
	
	public static class TaskReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.v("AlarmUtil", "onReceive");
			int taskID = intent.getIntExtra("taskID", -1);
			if (taskID < 0) {
				Log.e("", "onReceive: illegal taskID");
			} else {
				Runnable task = (Runnable) tasks.get(taskID);
				if (task == null) {
					Log.e("AlarmUtil", "onReceive: null task with taskID " + taskID);
				} else {
					Log.v("AlarmUtil", "onReceive: will run task " + task);
					task.run();
				}
			}
		}
	}
}
