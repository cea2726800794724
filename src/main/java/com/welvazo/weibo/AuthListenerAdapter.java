package com.welvazo.weibo;

import com.welvazo.sdk.callback.BiFilter;
import com.welvazo.sdk.callback.Filter;

/**
 * Hands the Weibo authorisation url that WeiboAuthRequest builds to the caller's callback, with
 * the request code the web view's result must come back under.
 */
final class AuthListenerAdapter implements Filter {

    final WeiboAuthManager owner;
    private final BiFilter callback;

    AuthListenerAdapter(WeiboAuthManager owner, BiFilter callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final boolean accept(Object url) {
        return callback.accept(url, Integer.valueOf(owner.requestCode));
    }
}
