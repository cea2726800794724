/*
 * Holds the scroll view at its start while the activity is in its initial state and the panel is
 * closed: any nonzero progress snaps it back to 0, 0. Once the panel is open or initialState is
 * false, scrolling is left alone.
 */
package com.welvazo.catchyou.activity;

import com.welvazo.catchyou.view.ProgressListener;

/**
 * 滑动进度监听：面板未打开时若发生滑动，则将滚动位置复位到起始点
 */
final class FriendLocationScrollListener implements ProgressListener {

    /**
     * 所属活动类
     */
    final FriendLocationActivity activity;

    FriendLocationScrollListener(FriendLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgress(final int percentage) {
        if (activity.initialState && (percentage != 0 && !activity.panelOpen)) {
            activity.scrollView.scrollTo(0, 0);
        }
    }
}
