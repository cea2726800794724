/*
 * Runnable that calls refreshMessages on the chat activity when run.
 */
package com.welvazo.catchyou.activity.message;

final class ReloadRunnable implements Runnable {
  final Copy_2_of_ChatActivity activity;

  ReloadRunnable(Copy_2_of_ChatActivity chatActivity) {
    this.activity = chatActivity;
  }

  @Override
  public final void run() {
    Copy_2_of_ChatActivity.refreshMessages(this.activity);
  }
}
