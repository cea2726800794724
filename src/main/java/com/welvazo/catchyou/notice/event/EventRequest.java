/*
 * Builds the request Bundle for an event by letting an optional LocationRecord write its own
 * entries into it; with no payload, nothing is added here.
 */
package com.welvazo.catchyou.notice.event;

import android.os.Bundle;

import com.welvazo.catchyou.model.LocationRecord;
import com.welvazo.sdk.core.BundleWriter;

public final class EventRequest extends BundleWriter {
    
    public LocationRecord payload = null;
    
    @Override
    public final Bundle toBundle() {
        Bundle b = createBundle(12);
        
        if (null != payload) {
            payload.writeToBundle(b);
        }
        
        return b;
    }
    
}
