/*
 * Passes each keyboard shown or hidden event straight to the chat activity's input pad view.
 */
package com.welvazo.catchyou.activity.message;

import com.welvazo.view.KeyboardStateListener;

final class InputPadVisibilityListener implements KeyboardStateListener {
  final Copy_2_of_ChatActivity activity;

  InputPadVisibilityListener(Copy_2_of_ChatActivity chatActivity) {
    this.activity = chatActivity;
  }

  @Override
  public final void onKeyboardShown() {
    this.activity.inputPadView.onKeyboardShown();
  }

  @Override
  public final void onKeyboardHidden() {
    this.activity.inputPadView.onKeyboardHidden();
  }
}
