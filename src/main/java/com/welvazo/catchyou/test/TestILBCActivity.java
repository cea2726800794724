package com.welvazo.catchyou.test;

import android.app.Activity;
import android.os.Bundle;

import com.welvazo.catchyou.R;

/**
 * Debug screen for the iLBC codec; its one button does nothing.
 */
public class TestILBCActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_ilbc);
		findViewById(R.id.buttonIlbcMytag).setOnClickListener(new NoOpIlbcClickListener(this));
	}
}
