/*
 * Narrows the support ViewPager's two setters to this package's adapter and listener types, each
 * forwarding straight to the superclass.
 */
package com.welvazo.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The support library's ViewPager, taking this package's adapter and listener types.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An overload, not an override: callers holding the base adapter type still reach the
     * superclass method directly.
     */
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener);
    }
}
