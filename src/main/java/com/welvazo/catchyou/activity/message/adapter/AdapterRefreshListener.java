/*
 * Progress listener that refreshes the whole chat list when a tracked task finishes. getView hands
 * one to each voice download request, so the row is redrawn once the file arrives.
 */
package com.welvazo.catchyou.activity.message.adapter;

import com.welvazo.app.progress.ProgressInfo;
import com.welvazo.app.progress.ProgressListener;

class AdapterRefreshListener extends ProgressListener {

	final ChatListAdapter adapter;
	
	AdapterRefreshListener(ChatListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onStart(ProgressInfo info) {
		// do nothing
	}

	@Override
	public final void onProgress(ProgressInfo info) {
		// do nothing
	}

	@Override
	public final void onFinish(ProgressInfo info) {
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onStop(ProgressInfo info) {
		// do nothing
	}

	@Override
	public final void onError(ProgressInfo info) {
		// do nothing
	}

	@Override
	public final boolean shouldStop(ProgressInfo info) {
		// Returning false lets every tracked task run to completion; this listener never asks to
		// cancel.
		return false;
	}

}
