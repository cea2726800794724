package com.welvazo.view.gallery;

import android.util.SparseArray;

import com.welvazo.view.viewpager.OnPageChangeListener;
import com.welvazo.view.viewpager.PagerAdapter;

/**
 * @see GalleryViewer
 */
public abstract class GalleryAdapter extends PagerAdapter {

    /** Views cached by page position */
    SparseArray viewCache;

    /** Listener to page change */
    OnPageChangeListener pageListener = null;

    /**
     * Returns the {@link ImageViewer} shown on the current page.
     *
     * @return an ImageViewer object, or null
     */
    public abstract ImageViewer getImageViewer();

}
