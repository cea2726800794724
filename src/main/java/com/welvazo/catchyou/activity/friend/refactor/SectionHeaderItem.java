/*
 * Header row with viewType 0; its text, empty by default, is the label the adapter shows.
 */
package com.welvazo.catchyou.activity.friend.refactor;

public final class SectionHeaderItem extends FriendListItem {
    String text = "";

    SectionHeaderItem() {
        super();
        viewType = 0;
    }

    @Override
    public String toString() {
        return text;
    }
}
