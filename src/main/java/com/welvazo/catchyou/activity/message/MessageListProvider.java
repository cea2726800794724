/*
 * Gives the chat list view its messages by returning whatever the chat activity's loadMessages
 * produces on each call.
 */
package com.welvazo.catchyou.activity.message;

import java.util.List;

import com.welvazo.catchyou.activity.message.view.ChatListDataProvider;

final class MessageListProvider implements ChatListDataProvider {
  final Copy_2_of_ChatActivity activity;

  MessageListProvider(Copy_2_of_ChatActivity chatActivity) {
    this.activity = chatActivity;
  }

  @Override
  public final List getMessages() {
    return this.activity.loadMessages();
  }
}
