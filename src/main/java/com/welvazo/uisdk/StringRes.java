/*
 * Holds string ids copied from R.string for code that loads text by these names; the private
 * constructor leaves it purely a holder of constants.
 */
package com.welvazo.uisdk;

import com.welvazo.catchyou.R;

/**
 * string resource ids the code names through this holder; each one is the R entry of the same name.
 */
public final class StringRes {
    public static final int choose_cancel = R.string.choose_cancel;
    public static final int choose_option_first = R.string.choose_option_first;
    public static final int choose_option_second = R.string.choose_option_second;
    /**
     * doneStatus, refreshingStatus and releaseStatus keep their camel-case resource names
     * unchanged.
     */
    public static final int doneStatus = R.string.doneStatus;
    public static final int image_load_failed = R.string.image_load_failed;
    public static final int loadImageFailed = R.string.loadImageFailed;
    public static final int ok = R.string.ok;
    public static final int quit_hint = R.string.quit_hint;
    public static final int refreshingStatus = R.string.refreshingStatus;
    public static final int releaseStatus = R.string.releaseStatus;
    public static final int savingImage = R.string.savingImage;
    public static final int unlimited = R.string.unlimited;
    /**
     * updateTimeFormat is only an id; the format text itself is read from the resources at run
     * time.
     */
    public static final int updateTimeFormat = R.string.updateTimeFormat;

    private StringRes() {
    }
}
