/*
 * Socket listener for CopyOfChatActivity that classifies inbound messages and reports whether it
 * consumed each one. Content from the current chat partner is saved through saveIncomingMessage.
 * State replies update the adapter row for their message id. A server error answering a
 * message.content command marks that message failed and shows a toast. Local feedback and system
 * events are logged and returned as unconsumed.
 */
package com.welvazo.catchyou.activity.message;

import android.util.Log;

import com.welvazo.catchyou.connect.message.ErrorMessages;
import com.welvazo.catchyou.connect.message.MessageContentSCMsg;
import com.welvazo.catchyou.connect.message.MessageStateSCMsg;
import com.welvazo.catchyou.connect.message.base.ScJsonErrorMessage;
import com.welvazo.catchyou.model.Message2;
import com.welvazo.sdk.socket.ImClientListener;
import com.welvazo.sdk.socket.message.InboundMessage;
import com.welvazo.sdk.socket.message.MessageWrapper;
import com.welvazo.sdk.socket.message.SocketEvent;
import com.welvazo.sdk.util.ToastUtils;

final class CopyChatMessageListener implements ImClientListener {
  final CopyOfChatActivity chatActivity;

  CopyChatMessageListener(CopyOfChatActivity chatActivity) {
    this.chatActivity = chatActivity;
  }

  @Override
  public final boolean onLocalFeedbackMessage(MessageWrapper wrapper) {
    Log.i("ChatActivity", new StringBuilder().append("onLocalFeedbackMessage： message sent to server ").append(wrapper).toString());
    // False tells the caller this feedback was not consumed.
    return false;
  }

  @Override
  public final boolean onReceiveMessage(InboundMessage inbound) {
    // The inbound message must be non-null, because getContent is called before any type check.
    Log.v("ChatActivity", new StringBuilder().append("onReceiveMessage: ").append(inbound.getContent()).toString());
    boolean handled;
    if ((inbound instanceof MessageContentSCMsg)) {
      Message2 message = ((MessageContentSCMsg)inbound).message;
      // The sender id is compared with the partner's userId, and a null senderId throws here.
      if (message.senderId.equals(this.chatActivity.userId)) {
        Log.i("ChatActivity", new StringBuilder().append("onReceiveMessage: you have a new message ").append(message.content).toString());
        CopyOfChatActivity.saveIncomingMessage(this.chatActivity, message);
      } else {
        // Content from another sender is not saved, only logged.
        Log.e("ChatActivity", "onReceiveMessage: bug detected. Unmatched userID chatting to");
      }
      // Content is reported consumed even when it was dropped for a sender mismatch.
      handled = true;
    } else {
      if ((inbound instanceof MessageStateSCMsg)) {
        Log.v("ChatActivity", new StringBuilder().append("onReceiveMessage: message responsed by server ").append(((MessageStateSCMsg)inbound).messageState.id).toString());
        String messageId = ((MessageStateSCMsg)inbound).getMessageId();
        // The state object from the reply is handed to the adapter together with the id it belongs
        // to.
        this.chatActivity.adapter.updateMessageState(messageId, ((MessageStateSCMsg)inbound).messageState);
        handled = true;
      } else {
        if ((inbound instanceof ScJsonErrorMessage)) {
          // Only errors for the message.content command are consumed. Any other command falls
          // through to false.
          if (((ScJsonErrorMessage)inbound).getCommand().equals("message.content")) {
            String messageId = ((ScJsonErrorMessage)inbound).getMessageId();
            this.chatActivity.adapter.markMessageFailed(messageId);
            // The error code is turned into user-facing text by ErrorMessages before toasting.
            ToastUtils.showToast(ErrorMessages.getErrorMessage(((ScJsonErrorMessage)inbound).getErrorCode()));
            handled = true;
          } else {
            handled = false;
          }
        } else {
          handled = false;
        }
      }
    }

    // Holds true for content, state replies and message.content errors, and false otherwise.
    return handled;

  }

  @Override
  public final boolean onSystemMessage(SocketEvent event) {
    Log.i("ChatActivity", new StringBuilder().append("onSystemMessage ").append(event).toString());
    return false;
  }
}
