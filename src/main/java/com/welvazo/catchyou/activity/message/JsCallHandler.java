/*
 * Filter that takes a function name string, logs it and passes it to the chat activity's
 * handleJsCall when it is not null. It returns false for every input, and a non-String argument
 * throws ClassCastException at the cast.
 */
package com.welvazo.catchyou.activity.message;

import android.util.Log;

import com.welvazo.sdk.callback.Filter;

final class JsCallHandler implements Filter {

    final CopyOfChatActivity activity;

    JsCallHandler(CopyOfChatActivity chatActivity) {
        super();
        this.activity = chatActivity;
    }

    @Override
    public final boolean accept(Object data) {

        String jsFunc = (String) data;
        String appFunc = jsFunc;
        Log.v("ChatActivity", "CallFunction: " + appFunc);
        if (appFunc != null) {
            activity.handleJsCall(appFunc);
        }
        return false;
    }
}
