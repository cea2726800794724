/*
 * Wraps a single user id for a request: toBundle writes it under "user_id", and the no-argument
 * constructor leaves it null until the caller assigns it.
 */
package com.welvazo.catchyou.notice.request;

import android.os.Bundle;

import com.welvazo.sdk.core.BundleWriter;

public final class UserIdRequest extends BundleWriter {
    
    public String userId = null;
    
    public UserIdRequest() { }
    
    public UserIdRequest(String userId) {
        this.userId = userId;
    }
    
    @Override
    public final Bundle toBundle() {
        Bundle b = createBundle(1);
        putString(b, "user_id", userId);
        return b;
    }
    
}
