package com.welvazo;

import com.welvazo.catchyou.R;

/**
 * anim resource ids the code names through this holder; each one is the R entry of the same name.
 */
public final class AnimRes {
    public static final int exit = R.anim.exit;

    private AnimRes() {
    }
}
