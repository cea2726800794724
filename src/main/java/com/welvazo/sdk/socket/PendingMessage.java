/*
 * Pairs a sent request with the callback awaiting its reply.
 */
package com.welvazo.sdk.socket;

import com.welvazo.sdk.socket.message.OutgoingMessage;

public final class PendingMessage {
    OutgoingMessage message;
    ResponseCallback callback;
}
