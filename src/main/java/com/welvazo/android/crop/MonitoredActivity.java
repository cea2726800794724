package com.welvazo.android.crop;

import android.app.Activity;

/**
 * Base of the crop screen.
 */
public class MonitoredActivity extends Activity {
}
