/*
 * On touch-down (action 0), moves focus to the chat list and tells the input pad to hide the
 * keyboard.
 */
package com.welvazo.catchyou.activity.message;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

final class InputTouchListener implements View.OnTouchListener {
  final Copy_2_of_ChatActivity activity;

  InputTouchListener(Copy_2_of_ChatActivity chatActivity) {
    this.activity = chatActivity;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    if (event.getAction() == 0) {
      Log.i("ChatActivity", "onInterceptTouchEvent: im touched, will hide soft input");
      this.activity.chatListView.requestFocus();
      this.activity.inputPadView.hideKeyboard(true);
    }
    // Returns false, so the touch still reaches the view's own handling.
    return false;
  }
}
