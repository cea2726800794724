package com.welvazo;

import com.welvazo.catchyou.R;

/**
 * string resource ids the code names through this holder; each one is the R entry of the same name.
 */
public final class StringRes {
    public static final int fileSaveFailed = R.string.fileSaveFailed;

    private StringRes() {
    }
}
