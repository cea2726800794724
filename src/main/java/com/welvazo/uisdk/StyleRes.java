package com.welvazo.uisdk;

import com.welvazo.catchyou.R;

/**
 * style resource ids the code names through this holder; each one is the R entry of the same name.
 */
public final class StyleRes {
    public static final int dialog = R.style.dialog;
    public static final int dialog_animation = R.style.dialog_animation;
    public static final int list_dialog_theme = R.style.list_dialog_theme;
    public static final int popup_animation = R.style.popup_animation;

    private StyleRes() {
    }
}
