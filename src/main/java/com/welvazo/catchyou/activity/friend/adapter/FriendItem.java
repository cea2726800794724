package com.welvazo.catchyou.activity.friend.adapter;

import com.welvazo.contacts.Contact;

/**
 * One row of the old add-friend lists: an address-book contact or a Weibo/Renren friend, with the
 * app user it was matched to.
 */
public final class FriendItem {
    public String name = null;
    public String displayName = null;
    public String avatarUrl = null;
    public String userId = null;
    public String accountId = null;
    public String matchKey = null;
    public String matchValue = null;
    public int searchType = 0;
    public Contact contact = null;
    /** the social friend the row was made from */
    public Object source = null;
}
