/*
 * Prefills the input with ServerConfig's share text. On send, shows a loading indicator and passes
 * the edited text to ShareHelper for posting to Weibo, and InviteWeiboCallback finishes the screen
 * when the result is a success.
 */
package com.welvazo.catchyou.activity.system;

import android.os.Bundle;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.ServerConfig;
import com.welvazo.catchyou.activity.base.InputBaseActivity;
import com.welvazo.catchyou.util.ShareHelper;
import com.welvazo.uisdk.dialog.LoadingIndicator;

public class InviteByWeiboActivity extends InputBaseActivity {
	
	LoadingIndicator progress = new LoadingIndicator(this);

	
	@Override
	protected final void onSendClicked() {

		progress.show(R.string.invite_by_weibo_sharing_to_weibo);

		String text = getInputText();

		// The indicator is handed to ShareHelper along with the callback; this class itself
		// dismisses it only in onDestroy.
		ShareHelper.shareToWeibo(this, text, progress, new InviteWeiboCallback(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setTitle(R.string.invite_by_weibo);
		setSendButtonText(R.string.invite_by_weibo_send);
		setInputText(ServerConfig.getShareText());
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();

		// Removes the indicator if the activity is destroyed while the share is still pending.
		progress.dismissDialog();
	}
}
