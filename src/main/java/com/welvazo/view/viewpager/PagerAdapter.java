package com.welvazo.view.viewpager;

/**
 * The support library's pager adapter under this package's name.
 */
public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {
}
