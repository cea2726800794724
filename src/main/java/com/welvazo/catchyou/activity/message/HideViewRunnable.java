/*
 * Runnable that sets the chat activity's timeTooShortView to GONE (8) when run.
 */
package com.welvazo.catchyou.activity.message;

final class HideViewRunnable implements Runnable {
  final Copy_2_of_ChatActivity activity;

  HideViewRunnable(Copy_2_of_ChatActivity chatActivity) {
    this.activity = chatActivity;
  }

  @Override
  public final void run() {
    this.activity.timeTooShortView.setVisibility(8);
  }
}
