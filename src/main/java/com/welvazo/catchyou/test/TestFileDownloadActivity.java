package com.welvazo.catchyou.test;

import android.app.Activity;
import android.os.Bundle;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.model.AccountProfile;
import com.welvazo.sdk.http.WebImageView2;

/**
 * Debug screen that times 50 downloads of the signed-in user's avatar, each through its own
 * loader. DownloadStatusListener counts the results and logs the total time after the 50th.
 */
public class TestFileDownloadActivity extends Activity {

	int failCount = 0;
	int downloadIndex = 0;
	long startTime = 0;

	private final WebImageView2[] loaders = new WebImageView2[50];
	private String url = null;

	static void startDownload(TestFileDownloadActivity activity) {
		cancelDownload(activity);
		AccountProfile profile = AccountManager.loadAccount();
		activity.url = profile == null ? null : profile.getAvatarUrl();
		activity.failCount = 0;
		activity.downloadIndex = 0;
		activity.startTime = System.currentTimeMillis();
		for (int i = 0; i < activity.loaders.length; i++) {
			activity.loaders[i] = new WebImageView2(new DownloadStatusListener(activity));
			activity.loaders[i].loadImage(activity.url);
		}
	}

	/**
	 * Stops the loaders without reporting a failure; resumeDownload starts them again.
	 */
	static void stopDownload(TestFileDownloadActivity activity) {
		for (WebImageView2 loader : activity.loaders) {
			if (loader != null) {
				loader.cancelDownload(false);
			}
		}
	}

	static void resumeDownload(TestFileDownloadActivity activity) {
		for (WebImageView2 loader : activity.loaders) {
			if (loader != null) {
				loader.loadImage(activity.url);
			}
		}
	}

	static void cancelDownload(TestFileDownloadActivity activity) {
		for (int i = 0; i < activity.loaders.length; i++) {
			if (activity.loaders[i] != null) {
				activity.loaders[i].cancelDownload(true);
				activity.loaders[i] = null;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_file_download);
		findViewById(R.id.buttonStartDownloadMytag).setOnClickListener(new StartDownloadClickListener(this));
		findViewById(R.id.buttonStopDownloadMytag).setOnClickListener(new StopDownloadClickListener(this));
		findViewById(R.id.buttonResumeDownloadMytag).setOnClickListener(new ResumeDownloadClickListener(this));
		findViewById(R.id.buttonCancelDownloadMytag).setOnClickListener(new CancelDownloadClickListener(this));
	}

	@Override
	protected void onDestroy() {
		cancelDownload(this);
		super.onDestroy();
	}
}
