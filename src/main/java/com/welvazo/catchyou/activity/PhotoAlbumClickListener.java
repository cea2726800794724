/*
 * Closes the photo album on any click. It finishes the activity through ActivityNavigator and then
 * applies the forward transition, in that order.
 */
package com.welvazo.catchyou.activity;

import android.view.View;

import com.welvazo.sdk.util.ActivityNavigator;

/**
 * 点击时关闭相册页面
 */
final class PhotoAlbumClickListener implements View.OnClickListener {

    /**
     * 所属活动类
     */
    final PhotoAlbumActivity activity;

    PhotoAlbumClickListener(PhotoAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        ActivityNavigator.finishWithTransition(activity);
        ActivityNavigator.applyForwardTransition(activity);
    }
}
