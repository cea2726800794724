/*
 * Matches inbound replies to requests by id: sendMessageWithCallback fills both maps, dispatch
 * removes the id entry and calls its callback once, and removeCallbacks clears a token's set.
 */
package com.welvazo.sdk.socket;

import com.welvazo.sdk.socket.message.InboundMessage;

import java.util.HashMap;

public final class MessageRegistry {

    public HashMap callbacksByKey = new HashMap();
    public HashMap pendingById = new HashMap();

    public final boolean dispatch(InboundMessage message) {
        boolean result = false;
        synchronized(this) {
            if(message != null) {
                String id = message.getId();
                if(id != null) {
                    // Removing before calling means a second reply with the same id finds nothing;
                    // the callback runs while this lock is held.
                    PendingMessage pendingMessage = (PendingMessage)this.pendingById.remove(id);
                    if(pendingMessage != null) {
                        if(pendingMessage.callback != null) {
                            pendingMessage.callback.onResponse(pendingMessage.message, message);
                            result = true;
                        }
                    }
                }
            }
        }
        return result;
    }
}
