/*
 * Handles the result of an API request made from the chat screen. Success hands control to the
 * activity's onRequestSuccess. Both an API error and a transport failure show the
 * msg_fail_notice_unread_permission string through ErrorMessenger with the cause, then log it
 * under the ChatActivity tag.
 */
package com.welvazo.catchyou.activity.message;

import android.util.Log;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

final class ApiErrorCallback extends ApiCallback {
  final Copy_2_of_ChatActivity activity;

  ApiErrorCallback(Copy_2_of_ChatActivity chatActivity) {
    this.activity = chatActivity;
  }

  @Override
  public final void onApiError(SdkException error) {
    // The owning activity's own activity field supplies the context in which the error is shown.
    ErrorMessenger.showError(this.activity.activity, R.string.msg_fail_notice_unread_permission, error);
    Log.e("ChatActivity", "onAPIError: ", error);
  }

  @Override
  public final void onSuccess(ResultCallback result) {
    Copy_2_of_ChatActivity.onRequestSuccess(this.activity);
  }

  @Override
  public final void onFailure(Throwable throwable) {
    ErrorMessenger.showError(this.activity.activity, R.string.msg_fail_notice_unread_permission, throwable);
    Log.e("ChatActivity", "onFault: ", throwable);
  }
}
