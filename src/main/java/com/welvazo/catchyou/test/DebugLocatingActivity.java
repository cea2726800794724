/*
 * A test activity that, on creation, writes the LocationManager2 singleton's provider name into a
 * text view. When there is a last fix, its latitude and longitude are added. The stop button gets
 * a LocateStopClickListener bound to this activity.
 */
package com.welvazo.catchyou.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.map.LocationInfo;
import com.welvazo.catchyou.map.LocationManager2;

/**
 * Debug screen for locating: shows the current location source and its last fix.
 */
public class DebugLocatingActivity extends Activity {

	private TextView logView;

	final void showLogText() {
		LocationManager2 manager = LocationManager2.getInstance(getApplicationContext());
		LocationInfo info = manager.getLastLocation();
		StringBuilder text = new StringBuilder("provider: ").append(manager.getProviderName());
		if (info != null) {
			text.append("\nlast: ").append(info.getLatitude()).append(", ").append(info.getLongitude());
		}
		logView.setText(text);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_debug_locating);
		// logView must be found before showLogText, which writes into it.
		logView = (TextView) findViewById(R.id.textViewLogMytag);
		findViewById(R.id.buttonLocateStopMytag).setOnClickListener(new LocateStopClickListener(this));
		showLogText();
	}
}
