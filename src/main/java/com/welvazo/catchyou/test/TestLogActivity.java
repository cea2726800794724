package com.welvazo.catchyou.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.UsageAnalyzer;

/**
 * Debug screen showing the usage log. Its button goes back to the launch screen.
 */
public class TestLogActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_log);
		((TextView) findViewById(R.id.textViewLogMytag)).setText(UsageAnalyzer.getUsageLog());
		findViewById(R.id.buttonLogClearMytag).setOnClickListener(new LogClearClickListener(this));
	}
}
