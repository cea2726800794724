/*
 * One person row in the friend list, with view type 1 set by both constructors. The adapter shows
 * an invite button when userId is null and hides the button when added is true.
 */
package com.welvazo.catchyou.activity.friend.refactor;

public final class FriendItem extends FriendListItem {
    String avatarUrl = null;
    String name = null;
    String channel = null;
    String userId = null;
    boolean added = false;
    String phone = null;

    public FriendItem() {
        super();
        viewType = 1;
    }

    public FriendItem(String channel, String userId, String imageUrl, String name, boolean added) {
        // this() runs first, so viewType is already 1 before the fields are filled.
        this();
        this.channel = channel;
        this.userId = userId;
        this.avatarUrl = imageUrl;
        this.name = name;
        this.added = added;
    }

    @Override
    public String toString() {
        return name;
    }
}
