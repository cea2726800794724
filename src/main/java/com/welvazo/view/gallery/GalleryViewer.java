/*
 * A view pager that routes page-change callbacks through a GalleryPageListener and decides, on
 * each single-finger move, whether the current ImageViewer or the pager gets a horizontal drag.
 * While the image can still scroll in the drag direction, the pager stays out. Once the image
 * reaches its edge, the pager intercepts and turns the page. With two or more pointers, parents
 * are kept from intercepting so the pinch stays with the image.
 */
package com.welvazo.view.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.welvazo.view.viewpager.OnPageChangeListener;
import com.welvazo.view.viewpager.PagerAdapter;
import com.welvazo.view.viewpager.ViewPager;

/**
 * A pager of images that lets the current {@link ImageViewer} consume
 * horizontal drags before the pager turns the page.
 */
public class GalleryViewer extends ViewPager {

    /** The damn adapter */
    GalleryAdapter adapter = null;

    /** Listener to page change */
    OnPageChangeListener pageListener = null;

    /**
     * Down coordinates come from ACTION_DOWN and last coordinates from the latest ACTION_MOVE.
     * Deltas are measured from the down point, not from the previous move.
     */
    float downX, downY, lastX, lastY;

    public GalleryViewer(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The superclass setter is called directly because this class's override only stores the
        // listener, so the relay has to be installed on the pager itself.
        super.setOnPageChangeListener(new GalleryPageListener(this));
    }

    /**
     * Not supported, always throws.
     */
    @Override
    public final void setAdapter(PagerAdapter adapter) {
        throw new UnsupportedOperationException("use setGalleryAdapter(adapter) instead");
    }

    @Override
    public final void setOnPageChangeListener(OnPageChangeListener listener) {
        // Stored for GalleryPageListener to forward to, while the pager's own listener remains the
        // relay.
        this.pageListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean b = false;

        final int eventCode = ev.getAction();

        if (ev.getPointerCount() < 2) {
            switch (eventCode) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                lastX = ev.getX();
                lastY = ev.getY();

                float deltaX = lastX - downX;
                float deltaY = lastY - downY;

                // Only drags whose horizontal travel exceeds 1.5 times the vertical travel count.
                // For example, dx 30 and dy 15 passes (30 > 22.5), but dx 30 and dy 25 does not.
                if (Math.abs(deltaX) > 1.5 * Math.abs(deltaY) && adapter != null) {
                    ImageViewer mIV;
                    // Only ask the adapter when the current page has a cached view
                    if (this.adapter.viewCache.get(getCurrentItem()) != null) {
                        mIV = this.adapter.getImageViewer();
                    } else {
                        mIV = null;
                    }
                    if (mIV != null) {
                        // If the image can still move that way, the event is left to the child.
                        // Otherwise the pager still processes it, but interception is reported so
                        // paging takes over.
                        if (mIV.scrollHorizontally(deltaX)) {
                            // 禁止父视图拦截事件
                            requestDisallowInterceptTouchEvent(true);
                            return b = false;
                        } else {
                            b = super.onInterceptTouchEvent(ev);
                            return true;
                        }
                    }
                }
                break;

            default:
                break;
            }
            b = super.onInterceptTouchEvent(ev);
        } else {
            // Two or more pointers mean a pinch, so interception is turned off and the pager is
            // not consulted.
            requestDisallowInterceptTouchEvent(true);
        }

        return b;
    }

}
