/*
 * Runnable that hides the chat activity's recordingSentView, setting it to GONE (8), when run.
 */
package com.welvazo.catchyou.activity.message;

final class HideSecondViewRunnable implements Runnable {
  final Copy_2_of_ChatActivity activity;

  HideSecondViewRunnable(Copy_2_of_ChatActivity chatActivity) {
    this.activity = chatActivity;
  }

  @Override
  public final void run() {
    this.activity.recordingSentView.setVisibility(8);
  }
}
