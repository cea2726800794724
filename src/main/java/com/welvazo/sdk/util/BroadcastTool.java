/*
 * Sends and registers broadcasts through ContextHolder.appContext; every method returns false
 * without acting while that context is null, and true once the platform call has been made.
 */
package com.welvazo.sdk.util;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.welvazo.sdk.ContextHolder;

public class BroadcastTool {

	public static boolean sendBroadcast(String action) {
		if (ContextHolder.appContext == null) {
			return false;
		}

		String msg = "Send broadcast:" + action;
		Logger.logMarker();
		Intent intent = new Intent(action);
		// Sent with no extras, so receivers match on the action string only.
		ContextHolder.appContext.sendBroadcast(intent);
		return true;
	}

	/**
	 * Register a broadcast.
	 * 
	 * @param action
	 * @param receiver
	 */
	public static boolean registerReceiver(String action,
			BroadcastReceiver receiver) {
		if (ContextHolder.appContext == null) {
			return false;
		}
		IntentFilter filter = new IntentFilter(action);
		// The receiver stays registered on the application context until it is passed to
		// unregisterReceiver.
		ContextHolder.appContext.registerReceiver(receiver, filter);
		return true;
	}

	public static boolean sendBroadcastWithInt(String action, String intKey,
			int intValue) {
		if (ContextHolder.appContext == null) {
			return false;
		}
		Intent intent = new Intent(action);
		intent.putExtra(intKey, intValue);
		ContextHolder.appContext.sendBroadcast(intent);
		return true;
	}

	public static boolean sendBroadcastWithString(String action,
			String intKey, String intValue) {
		if (ContextHolder.appContext == null) {
			return false;
		}
		Intent intent = new Intent(action);
		// Stores intValue as a String extra under intKey.
		intent.putExtra(intKey, intValue);
		ContextHolder.appContext.sendBroadcast(intent);
		return true;
	}
	
	public static boolean unregisterReceiver(
			BroadcastReceiver receiver) {
		if (ContextHolder.appContext != null) {
			// The platform throws for a receiver that is not registered; that is caught and
			// logged, and the method returns false.
			try{
				ContextHolder.appContext.unregisterReceiver(receiver);
				return true;
			}catch(Exception e){
				Logger.logExceptionWithTag(e, "Fail to unregister broadcast receiver");
			}
			
		}
		return false;
	}

}
