package com.welvazo.catchyou.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welvazo.catchyou.R;
import com.welvazo.friends.ResultDispatcher;
import com.welvazo.weibo.WeiboAuthManager;
import com.welvazo.weibo.WeiboSession;

/**
 * Debug screen for the app's own Weibo wrapper: authorise through WeiboAuthManager, then fetch the
 * own profile and the mutual friends with the stored token. Results show as toasts.
 */
public class WeiboTest2Activity extends Activity implements View.OnClickListener {

	private final WeiboAuthManager authManager = new WeiboAuthManager();

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.buttonWeiboAuthMytag:
			authManager.authorize(this, new AuthResultHandler(this), new AlwaysFalseFilter(this));
			break;
		case R.id.buttonWeiboUserMytag:
			ResultDispatcher.fetchFriends(WeiboSession.loadCredential(), new WeiboUserHandler(this));
			break;
		case R.id.buttonWeiboFriendsMytag:
			ResultDispatcher.fetchBilateral(WeiboSession.loadCredential(), new FriendsHandler(this));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		authManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_weibo2);
		findViewById(R.id.buttonWeiboAuthMytag).setOnClickListener(this);
		findViewById(R.id.buttonWeiboUserMytag).setOnClickListener(this);
		findViewById(R.id.buttonWeiboFriendsMytag).setOnClickListener(this);
	}
}
