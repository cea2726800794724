/*
 * Entry points for the Weibo friend and status requests, plus helpers that turn outcomes into
 * handler messages. Each fetch pairs a uid callback with a listener and goes through fetchUidThen,
 * which uses the saved uid or requests it first. The callback then either starts a worker thread
 * or, in the id-saving flow, posts the uid directly. Results arrive with what=1 and failures with
 * what=-1.
 */
package com.welvazo.friends;

import android.os.Handler;
import android.os.Message;

import com.welvazo.sdk.callback.Filter;
import com.welvazo.sdk.util.Logger;
import com.welvazo.weibo.WeiboSession;
import com.weibo.sdk.android.a_2;
import com.weibo.sdk.android.net.g;

/**
 * 要传输给消息处理器的信息处理
 */
public final class ResultDispatcher {

	/**
	 * 初始化msg，这样之后的请求结果就可以被UI刷新消息传递了。
	 */
	public static void postResult(Handler handler, Object obj) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = obj;
		// sendMessage queues the message for the handler's thread, so obj is consumed there rather
		// than on the worker.
		handler.sendMessage(msg);
	}
	
	public static void postError(Handler handler, Object obj) {
		Message msg = new Message();
		msg.what = -1;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
	
	/**
	 * 调用顺序：
	 * fetchUidThen <- fetchFriendIds
	 */
	public static void fetchFriendIds(a_2 auth, Handler handler) {
		
		/**
		 * 获取id后的回调
		 */
		final Filter callback = new UidSaveCallback(handler);
		
		/**
		 * 网络请求错误回调
		 */
		g listener = new ErrorLogListener(handler);
		
		fetchUidThen(auth, callback, listener);
	}
	
	public static void fetchFriends(a_2 auth, Handler handler) {
		
		/**
		 * 网络请求错误和成功回调
		 */
		g listener = new ParsedResultListener(handler);
		
		/**
		 * 获取id后的回调
		 */
		final Filter callback = new ProfileRequestCallback(auth, listener);
		
		fetchUidThen(auth, callback, listener);
	}
	
	public static void fetchBilateral(a_2 auth, Handler handler) {
		
		/**
		 * 网络请求错误回调
		 */
		g listener = new LogHandlerListener(handler);
		
		/**
		 * 获取id后的回调
		 */
		final Filter callback = new BilateralRequestCallback(auth, handler);
		
		fetchUidThen(auth, callback, listener);
	}
	
	public static void fetchFriendIdsByUid(a_2 auth, Handler handler) {
		
		/**
		 * 网络请求错误回调
		 */
		g listener = new ErrorForwardListener(handler);
		
		/**
		 * 获取id后的回调
		 */
		final Filter callback = new FriendIdsUidCallback(auth, handler);
		
		fetchUidThen(auth, callback, listener);
	}
	
	// 有缓存的uid时直接回调，否则先请求uid
	private static void fetchUidThen(a_2 auth,
			Filter callback, g listener) {
		long uid = WeiboSession.getUid2();
		// A uid of 0 or below means none is saved, so the uid is requested first, and
		// UidFetchListener runs the callback once the request succeeds.
		if (uid > 0) {
			String message = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffduid:" + uid;
			Logger.logMarker();
			// With a saved uid, the callback runs synchronously on the current thread.
			callback.accept(uid);
		} else {
			UidFetchListener uidListener = new UidFetchListener(listener,
					callback);
			new com.weibo.sdk.android.a.a_2(auth).a(uidListener);
		}
	}
	
	public static void sendStatus(a_2 auth, String text, String imagePath, Handler handler) {
		new StatusSender(auth).sendStatus(text, imagePath, handler);
	}
	
}
