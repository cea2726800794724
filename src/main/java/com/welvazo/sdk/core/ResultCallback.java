package com.welvazo.sdk.core;

import android.os.Bundle;

/**
 * Delivers either a parsed result with its key/value bundle, or a message for the user.
 */
public abstract class ResultCallback {

    /**
     * Used to deliver parsed result.
     *
     * @param result the result string
     * @param covertBundle the KeyValuePairs need to be called back
     */
    public abstract void onComplete(String result, Bundle covertBundle);

    /**
     *
     * @param msg the message to be prompted to the user
     */
    public abstract void onMessage(String msg);
}
