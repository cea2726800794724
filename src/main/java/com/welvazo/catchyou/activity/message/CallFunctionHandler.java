/*
 * Filter that takes a function name string, logs it, and passes any non-null name to the chat
 * activity's handleCallFunction.
 */
package com.welvazo.catchyou.activity.message;

import android.util.Log;

import com.welvazo.sdk.callback.Filter;

final class CallFunctionHandler implements Filter {
  final Copy_2_of_ChatActivity activity;

  CallFunctionHandler(Copy_2_of_ChatActivity chatActivity) {
    this.activity = chatActivity;
  }

  @Override
  public final boolean accept(Object object) {
    // Throws ClassCastException if the object is not a String.
    String function = (String) object;
    Log.v("ChatActivity", new StringBuilder().append("CallFunction: ").append(function).toString());
    if (function != null)
      Copy_2_of_ChatActivity.handleCallFunction(this.activity, function);
    // Returns false in every case, including after a name was handled.
    return false;
  }
}
