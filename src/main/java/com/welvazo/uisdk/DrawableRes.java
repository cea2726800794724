package com.welvazo.uisdk;

import com.welvazo.catchyou.R;

/**
 * drawable resource ids the code names through this holder; each one is the R entry of the same name (file names in lower case).
 */
public final class DrawableRes {
    public static final int image_default = R.drawable.image_default;
    public static final int image_failed = R.drawable.image_failed;
    public static final int indicatorDot = R.drawable.indicator_dot;
    public static final int pullArrow = R.drawable.pull_arrow;

    private DrawableRes() {
    }
}
