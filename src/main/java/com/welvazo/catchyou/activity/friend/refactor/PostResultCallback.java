/*
 * Reports how an invite post ended: success, or failure with a message.
 */
package com.welvazo.catchyou.activity.friend.refactor;

public interface PostResultCallback {
    void onSuccess();
    void onFailure(String errorMessage);
}
