/*
 * Receives the result of the permission request started by ResendClickListener and hides its
 * loading indicator; on success it marks the notice with action 1, saves it and redraws the list.
 */
package com.welvazo.catchyou.activity.message.chat;

import org.json.JSONException;

import com.welvazo.catchyou.dao.ChatDao;
import com.welvazo.catchyou.model.Notice;
import com.welvazo.sdk.callback.Filter;
import com.welvazo.uisdk.dialog.LoadingIndicator;

final class ResendResultCallback implements Filter {
	private final LoadingIndicator dialog;
	private final Notice item;
	final ResendClickListener parent;

	ResendResultCallback(ResendClickListener clickListener, LoadingIndicator progress, Notice notice) {
		this.parent = clickListener;
		this.dialog = progress;
		this.item = notice;
	}

	@Override
	public final boolean accept(Object result) {
		// The result must be a Boolean, and a null result fails when it is unboxed in
		// handleResult.
		return handleResult((Boolean) result);
	}

	private boolean handleResult(Boolean success) {
		// The indicator is hidden first, so it closes whether the request succeeded or not.
		this.dialog.hideIndicator();
		if (success) {
			this.item.setAction(Integer.valueOf(1));
			try {
				ChatDao.saveNotice(this.item, false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			parent.adapter.notifyDataSetChanged();
		}
		// Always returns false to the Filter caller, on success and failure alike.
		return false;
	}
}
