/*
 * Relays web image download events to a ProgressImageView. The progress view is shown while bytes
 * arrive and hidden on failure or finish. Each event is also forwarded unchanged to the view's own
 * callback, if one is set.
 */
package com.welvazo.catchyou.view;

import android.util.Log;
import android.view.View;

import com.welvazo.sdk.http.WebImageListener;

final class ProgressListener2 implements WebImageListener {
	final ProgressImageView view;

	ProgressListener2(ProgressImageView view) {
		this.view = view;
	}

	public final void onFailure(String errorMessage) {
		if (view.progressView != null) {
			view.progressView.setVisibility(View.GONE);
		}
		if (view.callback != null) {
			view.callback.onFailure(errorMessage);
		}
	}

	public final void onProgress(int totalSize, int downloadedSize) {
		if (view.progressView != null) {
			view.progressView.setVisibility(View.VISIBLE);
			// Gives a fraction in 0..1; for example, 512 of 2048 bytes gives 0.25. With a
			// totalSize of 0, float division yields infinity or NaN rather than throwing.
			float percent = downloadedSize * 1.0F / totalSize;
			view.progressView.setProgress(percent);
		}
		if (view.callback != null) {
			view.callback.onProgress(totalSize, downloadedSize);
		}
	}

	/**
	 * The progress view is hidden before the callback runs, so the callback sees the finished
	 * state.
	 */
	public final void onResult(boolean success, String url, String filePath, Object downObj2, boolean bool) {
		Log.v("ProgressImageView", "onDownloadFinish");
		if (this.view.progressView != null) {
			this.view.progressView.setVisibility(View.GONE);
		} else {
			Log.e("ProgressImageView", "onDownloadFinish: progressView is null");
		}
		if (this.view.callback != null) {
			this.view.callback.onResult(success, url, filePath, downObj2, bool);
		}

	}
}
