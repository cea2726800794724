/*
 * Mirrors the instant-messaging socket state in the message screen's title. Message callbacks are
 * ignored, so only socket events change anything, and every callback returns false.
 */
package com.welvazo.catchyou.activity.message;

import com.welvazo.catchyou.R;
import com.welvazo.sdk.socket.ImClientListener;
import com.welvazo.sdk.socket.message.InboundMessage;
import com.welvazo.sdk.socket.message.MessageWrapper;
import com.welvazo.sdk.socket.message.SocketEvent;

final class MessageConnectionListener implements ImClientListener {

    final MessageActivity activity;

    MessageConnectionListener(MessageActivity activity) {

        this.activity = activity;
    }

    @Override
    public final boolean onMessageWrapper(MessageWrapper message) {

        return false;
    }

    @Override
    public final boolean onInboundMessage(InboundMessage message) {

        return false;
    }

    @Override
    public final boolean onSocketEvent(SocketEvent event) {

        // A null event is dropped before getState is read, which would otherwise throw.
        if (event == null) {
            return false;
        }

        // States 200 to 202 cover connecting and its result, 300 not connected, and 400 to 402
        // logging in and its result; any other state leaves the title as it is.
        switch (event.getState()) {
            case 200: {
                this.activity.setTitleText(activity.getString(R.string.message_title_connecting));
                break;
            }

            case 201: {
                this.activity.setTitleText(activity.getString(R.string.message_title_succeeded_to_connect));
                break;
            }

            case 202: {
                this.activity.setTitleText(activity.getString(R.string.message_title_failed_to_connect));
                break;
            }

            case 300: {
                this.activity.setTitleText(activity.getString(R.string.message_title_not_connected));
                break;
            }

            case 400: {
                this.activity.setTitleText(activity.getString(R.string.message_title_logging_in));
                break;
            }

            case 401: {
                // State 401 passes null to setTitleText rather than a status string.
                this.activity.setTitleText(null);
                break;
            }

            case 402: {
                this.activity.setTitleText(activity.getString(R.string.message_title_failed_to_log_in));
                break;
            }

            default:
                break;
        }

        return false;
    }
}
