/*
 * Holds layout ids copied from the app's R.layout entries for code that inflates layouts by these
 * names; the private constructor keeps the class from being instantiated.
 */
package com.welvazo.uisdk;

import com.welvazo.catchyou.R;

/**
 * layout resource ids the code names through this holder; each one is the R entry of the same name (file names in lower case).
 */
public final class LayoutRes {
    /**
     * cropImage and pullFreshHead name R.layout.crop_image and R.layout.pull_fresh_head; code
     * refers to the field name, not the resource name.
     */
    public static final int cropImage = R.layout.crop_image;
    public static final int dialog_confirm = R.layout.dialog_confirm;
    public static final int dialog_duration_picker = R.layout.dialog_duration_picker;
    public static final int dialog_input = R.layout.dialog_input;
    public static final int dialog_loading = R.layout.dialog_loading;
    public static final int list_dialog = R.layout.list_dialog;
    public static final int list_item = R.layout.list_item;
    public static final int main_tab_host = R.layout.main_tab_host;
    public static final int popup_more = R.layout.popup_more;
    public static final int pullFreshHead = R.layout.pull_fresh_head;
    public static final int pull_list_header = R.layout.pull_list_header;
    public static final int search_view = R.layout.search_view;
    public static final int tab_indicator = R.layout.tab_indicator;
    /**
     * view_pager is R.layout.view_pager, a different constant from IdRes.view_pager, so inflating
     * uses this one and view lookups the other.
     */
    public static final int view_pager = R.layout.view_pager;
    public static final int web_browser = R.layout.web_browser;
    public static final int web_image_progress_view = R.layout.web_image_progress_view;

    private LayoutRes() {
    }
}
