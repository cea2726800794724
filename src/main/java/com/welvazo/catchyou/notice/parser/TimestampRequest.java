/*
 * Builds a one-entry Bundle that holds the timestamp field under "timestamp". The field starts at
 * Long.MIN_VALUE, and toBundle writes whatever value the caller has set by then.
 */
package com.welvazo.catchyou.notice.parser;

import android.os.Bundle;

import com.welvazo.catchyou.util.ServerTime;
import com.welvazo.sdk.core.BundleWriter;
import com.welvazo.sdk.util.Logger;

public final class TimestampRequest extends BundleWriter {
    
    public long timestamp = Long.MIN_VALUE;
    
    public TimestampRequest() {

        String debugInfo = "timestamp:" + ServerTime.formatMinutes(timestamp);

        Logger.isEnabled();
    }

    @Override
    public final Bundle toBundle() {
        Bundle b = createBundle(1);
        putLong(b, "timestamp", timestamp);
        return b;
    }
}
