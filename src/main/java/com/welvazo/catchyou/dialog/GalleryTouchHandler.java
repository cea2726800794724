/*
 * Turns gallery gestures into popup and dialog actions. A long press opens the save popup, and a
 * single tap goes through the dialog's back handling. While the gallery's touch is disabled, a
 * touch-down closes the popup.
 */
package com.welvazo.catchyou.dialog;

import android.view.MotionEvent;
import android.view.View;

import com.welvazo.catchyou.view.gallery.GalleryTouchCallback;

final class GalleryTouchHandler implements GalleryTouchCallback {
    final ImageViewerDialog owner;

    GalleryTouchHandler(ImageViewerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onSingleTap() {
        // This does not dismiss directly: onBackPressed either hides the popup or resets the
        // gallery.
        owner.onBackPressed();
    }

    @Override
    public final void onTouchWhileLocked(MotionEvent event) {
        // Only the first touch-down closes a visible popup, so the moves and the lift of that same
        // gesture do not start more hide animations.
        if (owner.popupLayout.getVisibility() == View.VISIBLE) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                owner.hidePopup();
            }
        }
    }

    @Override
    public final void onLongPress() {
        owner.showPopup();
    }
}
