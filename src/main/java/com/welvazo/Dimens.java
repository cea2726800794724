package com.welvazo;

import com.welvazo.catchyou.R;

/**
 * dimen resource ids the code names through this holder; each one is the R entry of the same name.
 */
public final class Dimens {
    public static final int swipe_shadow_width = R.dimen.swipe_shadow_width;
    public static final int swipe_edge_size = R.dimen.swipe_edge_size;

    private Dimens() {
    }
}
