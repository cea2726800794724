/*
 * Hides the photo album's top bar for every message it handles, ignoring what, args and object.
 * Built with the default constructor, it binds to the looper of the thread that creates it.
 */
package com.welvazo.catchyou.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 相册页面的消息处理器
 */
final class PhotoAlbumHandler extends Handler {

    /**
     * 所属活动类
     */
    final PhotoAlbumActivity activity;

    PhotoAlbumHandler(PhotoAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message message) {
        activity.hideTopBar();
    }
}
