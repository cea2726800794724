/*
 * Relays the pager's page events to listeners held by the adapter and by the viewer. Both fields
 * are read on every callback, so a listener assigned later takes effect at once, and a null one is
 * skipped.
 */
package com.welvazo.view.gallery;

import com.welvazo.view.viewpager.OnPageChangeListener;

// Forwards page changes to the adapter's listener and then to the viewer's listener.
final class GalleryPageListener implements
            OnPageChangeListener {

    final GalleryViewer viewer;

    GalleryPageListener(GalleryViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public final void onPageSelected(int position) {
        // The adapter field stays null until one is assigned, so the adapter and its listener are
        // both checked before forwarding.
        if (this.viewer.adapter != null && this.viewer.adapter.pageListener != null) {
            this.viewer.adapter.pageListener.onPageSelected(position);
        }

        if (this.viewer.pageListener != null) {
            this.viewer.pageListener.onPageSelected(position);
        }

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {

        if (this.viewer.adapter != null && this.viewer.adapter.pageListener != null) {
            this.viewer.adapter.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        if (this.viewer.pageListener != null) {
            this.viewer.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

    }

    @Override
    public final void onPageScrollStateChanged(int state) {

        // The same null checks and order as the other callbacks apply, so scroll-state changes
        // reach both listeners consistently.
        if (this.viewer.adapter != null && this.viewer.adapter.pageListener != null) {
            this.viewer.adapter.pageListener.onPageScrollStateChanged(state);
        }

        if (this.viewer.pageListener != null) {
            this.viewer.pageListener.onPageScrollStateChanged(state);
        }

    }

}
