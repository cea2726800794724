/*
 * Reloads the chat adapter's messages and then scrolls the chat to the bottom, so the scroll acts
 * on the reloaded list.
 */
package com.welvazo.catchyou.activity.message;

final class RefreshRunnable2 implements Runnable {
  final Copy_2_of_ChatActivity activity;

  RefreshRunnable2(Copy_2_of_ChatActivity chatActivity) {
    this.activity = chatActivity;
  }

  @Override
  public final void run() {
    this.activity.chatAdapter.reloadMessages();
    Copy_2_of_ChatActivity.scrollChatToBottom(this.activity);
  }
}
