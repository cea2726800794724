/*
 * Holds outgoing messages that could not be sent while disconnected, compared by message id. add
 * drops any message whose id matches one already queued, contains answers by the same id test, and
 * drain hands back a copy of everything queued and empties the list. All three lock on the list
 * object itself, so a drain never interleaves with an add.
 */
package com.welvazo.sdk.socket;

import android.util.Log;

import com.welvazo.sdk.socket.message.OutgoingMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DelayedMessageQueue {

    private List messages;

    public DelayedMessageQueue() {
        this.messages = new ArrayList(0);
    }

    /**
     * Returns null rather than an empty list when nothing is queued, so callers must check for
     * null before iterating.
     */
    public final List drain() {
        Log.v("SocketManager", "sendDelayedMessages");
        List result;
        synchronized (this.messages) {
            List messages = this.messages;
            if (messages != null && messages.size() > 0) {
                Log.v("SocketManager", "sendDelayedMessages: delayed messages "
                        + this.messages.size());
	            // The copy is taken before clear, so the caller can iterate it, and even add to
	            // this queue again, without touching the returned items.
	            result = new ArrayList(this.messages);
	            this.messages.clear();
            } else {
	            Log.v("SocketManager", "sendDelayedMessages: no delayed messages");
	            result = null;
            }
        }
        return result;
    }

    public final boolean contains(OutgoingMessage message) {
        Log.v("SocketManager", "isInDelayedCSMessages: " + message);

        boolean result;
        synchronized (this.messages) {
	        if (this.messages != null) {
                Iterator i = this.messages.iterator();

                while (i.hasNext()) {
                    OutgoingMessage messageToSend = (OutgoingMessage) i.next();
                    String id = messageToSend.getId();
                    // A queued message with a null id never matches, so such messages are never
                    // found here.
                    if (id != null && id.equals(message.getId())) {
                        result = true;
                        return result;
                    }
                }

                result = false;
            } else {
                result = false;
            }
        }
        return result;
    }

    public final void add(OutgoingMessage message) {
        Log.i("SocketManager", "delayCSMessage: " + message);
        synchronized (this.messages) {
            if (this.messages != null) {
                Iterator i = this.messages.iterator();

                while (i.hasNext()) {
                    OutgoingMessage m = (OutgoingMessage) i.next();
                    String id = m.getId();
                    // Uses the same id test as contains: for example, a second message with id "a"
                    // is logged and discarded, and the first one stays queued.
                    if (id != null && id.equals(message.getId())) {
	                    Log.e("SocketManager", "delayCSMessage: duplicate message");
	                    return;
                    }
                }

                if (!this.messages.contains(message)) {
	                this.messages.add(message);
	                Log.i("SocketManager", "delayCSMessage: delayed");
                } else {
	                Log.e("SocketManager", "delayCSMessage: duplicate message");
                }
            } else {
                this.messages = new ArrayList(5);
                this.messages.add(message);
	            Log.i("SocketManager", "delayCSMessage: delayed");
            }
        }
    }
}
