/*
 * Declares one call that hands back a list of messages.
 */
package com.welvazo.catchyou.activity.message.view;

import java.util.List;

public interface ChatListDataProvider {
    public List getMessages();
}
