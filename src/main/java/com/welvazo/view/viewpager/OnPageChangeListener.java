package com.welvazo.view.viewpager;

/**
 * The support library's page listener under this package's name.
 */
public interface OnPageChangeListener extends android.support.v4.view.ViewPager.OnPageChangeListener {
}
