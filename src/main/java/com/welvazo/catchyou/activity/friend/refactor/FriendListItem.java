/*
 * Base list row, where viewType 0 marks a section header and 1 a person row.
 */
package com.welvazo.catchyou.activity.friend.refactor;

public abstract class FriendListItem {
    int viewType = 0;
}
