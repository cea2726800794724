package com.welvazo.catchyou.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.catchyou.api.match.MatchMessageRequest;
import com.welvazo.catchyou.api.permission.MessageSearchRequest;
import com.welvazo.catchyou.api.protocol.account.SendCodeRequest;
import com.welvazo.catchyou.map.LocationUploader;
import com.welvazo.catchyou.notice.attachment.AttachmentRequest;
import com.welvazo.sdk.util.TimerFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Debug screen for the API: registers a batch of test accounts (register, then verify), and a
 * few seconds later sends each of them a friend request and a location request from the signed-in
 * account. Also uploads a file and the current location.
 */
public class TestAPIActivity extends Activity implements View.OnClickListener {

	/**
	 * Test account id ((phone << 16) + 86) to the user id the verify step returned.
	 */
	Map<Long, String> userNames = new HashMap<Long, String>();
	/**
	 * User id to the token the verify step returned.
	 */
	Map<String, String> nameCache = new HashMap<String, String>();
	TextView messageView;

	private static final long firstPhone = 13900000000L;
	private static final int accountCount = 5;

	private static long getMyId() {
		Long phone = AccountManager.getPhone();
		return phone == null ? 0 : (phone << 16) + 86;
	}

	/**
	 * Friend request from the signed-in account to the test account, then the location request a
	 * second later.
	 */
	static void runDelayedAccess(TestAPIActivity activity, long requestId) {
		String userId = activity.userNames.get(requestId);
		if (userId != null) {
			MatchMessageRequest request = new MatchMessageRequest();
			request.userId = userId;
			request.message = "test";
			ApiClient.requestRelation(request, new FriendRequestCallback(activity, getMyId(), requestId));
			TimerFactory.scheduleTimer("TestAPI", 1000L, new SecondDelayedTask(activity, requestId), false);
		}
	}

	static void runSecondDelayedAccess(TestAPIActivity activity, long requestId) {
		String userId = activity.userNames.get(requestId);
		if (userId != null) {
			MessageSearchRequest request = new MessageSearchRequest();
			request.userId = userId;
			request.message = "test";
			ApiClient.requestPermission(request, new LocationRequestCallback(activity, getMyId(), requestId));
		}
	}

	private void registerAccounts(boolean retry) {
		for (int i = 0; i < accountCount; i++) {
			long requestId = ((firstPhone + i) << 16) + 86;
			SendCodeRequest request = new SendCodeRequest();
			request.phone = requestId;
			if (retry) {
				ApiClient.register(request, new RetryRegisterCallback(this, requestId));
			} else {
				ApiClient.register(request, new RegisterStepCallback(this, requestId));
			}
			TimerFactory.scheduleTimer("TestAPI", 3000L, new DelayedAccessTask(this, requestId), false);
		}
	}

	private void uploadFile() {
		File file = new File(getCacheDir(), "test_upload.txt");
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write("test".getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			messageView.setText(e.toString());
			return;
		}
		AttachmentRequest request = new AttachmentRequest();
		request.file = file;
		ApiClient.uploadFile(request, new LogOnlyCallback(this), new UploadProgressListener(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.buttonRegisterMytag:
			registerAccounts(false);
			break;
		case R.id.buttonRetryRegisterMytag:
			registerAccounts(true);
			break;
		case R.id.buttonUploadMytag:
			uploadFile();
			break;
		case R.id.buttonLocateMytag:
			LocationUploader.upload(new TestApiListener(this), true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_api);
		messageView = (TextView) findViewById(R.id.textViewMessageMytag);
		findViewById(R.id.buttonRegisterMytag).setOnClickListener(this);
		findViewById(R.id.buttonRetryRegisterMytag).setOnClickListener(this);
		findViewById(R.id.buttonUploadMytag).setOnClickListener(this);
		findViewById(R.id.buttonLocateMytag).setOnClickListener(this);
	}
}
