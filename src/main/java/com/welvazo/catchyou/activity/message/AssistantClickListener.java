package com.welvazo.catchyou.activity.message;

import android.view.View;

final class AssistantClickListener implements View.OnClickListener {
  final CatchyouAssistantActivity activity;

  AssistantClickListener(CatchyouAssistantActivity assistantActivity) {
    this.activity = assistantActivity;
  }

  @Override
  public final void onClick(View view) {
    // The send button sends the text of the input box.
    this.activity.sendMessage();
  }
}
