package com.welvazo;

import com.welvazo.catchyou.R;

/**
 * drawable resource ids the code names through this holder; each one is the R entry of the same name.
 */
public final class Drawables {
    public static final int swipe_shadow = R.drawable.swipe_shadow;

    private Drawables() {
    }
}
