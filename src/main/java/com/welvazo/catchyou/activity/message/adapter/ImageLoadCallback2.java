/*
 * Shows a loaded bitmap in the tagged ImageView when an image load reports it is ready or
 * finished. A load with no request or no bitmap changes nothing.
 */
package com.welvazo.catchyou.activity.message.adapter;

import android.view.View;
import android.widget.ImageView;

import com.welvazo.app.progress.ProgressInfo;
import com.welvazo.graphics.image.LoadRequest;
import com.welvazo.graphics.image.ViewImageListener;
import com.welvazo.view.MotionMath;

/**
 * Listener for message image loading.
 */
final class ImageLoadCallback2 extends ViewImageListener {

    final ChatListAdapter owner;

    ImageLoadCallback2(ChatListAdapter owner, View view, View taggedView) {
        super(view, taggedView);
        this.owner = owner;
    }

    @Override
    public final void onBitmapReady(LoadRequest result) {
        LoadRequest options = (LoadRequest) result;
        if (options != null && options.getBitmap() != null) {
            // The tagged view, not the main view, receives the bitmap, and when it is null the
            // bitmap is dropped.
            ImageView view = (ImageView) getTaggedView();
            if (view != null) {
                MotionMath.setBitmap(view, options.getBitmap());
            }
        }
    }

    /**
     * The finished request carries the bitmap too, so it is shown the same way.
     */
    @Override
    public final void onFinish(ProgressInfo info) {
        // Requires the ProgressInfo given here to be a LoadRequest, since the cast throws for any
        // other type.
        onBitmapReady((LoadRequest) info);
    }
}
