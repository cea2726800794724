/*
 * Click listener that sends the chat activity back through returnToSource each time the bound view
 * is clicked.
 */
package com.welvazo.catchyou.activity.message;

import android.view.View;

final class ChatButtonClickListener implements View.OnClickListener {
  final Copy_2_of_ChatActivity activity;

  ChatButtonClickListener(Copy_2_of_ChatActivity chatActivity) {
    this.activity = chatActivity;
  }

  @Override
  public final void onClick(View view) {
    this.activity.returnToSource();
  }
}
