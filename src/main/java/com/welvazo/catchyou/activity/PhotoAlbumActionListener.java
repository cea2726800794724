package com.welvazo.catchyou.activity;

import android.view.View;

/**
 * 按钮点击事件监听
 */
final class PhotoAlbumActionListener implements View.OnClickListener {

    /**
     * 所属活动类
     */
    final PhotoAlbumActivity activity;

    PhotoAlbumActionListener(PhotoAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // Every click, whatever the view, saves the photo shown.
        activity.onButtonSave();
    }
}
