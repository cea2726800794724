/*
 * Holds view ids copied from the app's R.id entries, in alphabetical order of name, for code that
 * looks views up by these names; renaming or removing an id in the resources makes this class fail
 * to compile.
 */
package com.welvazo.uisdk;

import com.welvazo.catchyou.R;

/**
 * id resource ids the code names through this holder; each one is the R entry of the same name.
 */
public final class IdRes {
    public static final int badge_container = R.id.badge_container;
    public static final int badge_text = R.id.badge_text;
    /**
     * cancelButton and btn_cancel are two different ids; findViewById with one that the inflated
     * layout does not declare returns null.
     */
    public static final int btn_cancel = R.id.btn_cancel;
    /**
     * btn_negative, btn_positive and btn_ok are separate ids too, so each lookup must use the one
     * its own layout declares.
     */
    public static final int btn_negative = R.id.btn_negative;
    public static final int btn_ok = R.id.btn_ok;
    public static final int btn_positive = R.id.btn_positive;
    public static final int cancelButton = R.id.cancelButton;
    public static final int confirm_message = R.id.confirm_message;
    public static final int confirm_title = R.id.confirm_title;
    public static final int cropImageView = R.id.cropImageView;
    public static final int edit_input = R.id.edit_input;
    public static final int go_button = R.id.go_button;
    /**
     * The head ids keep their camel-case names as they stand in R, unlike the lower-case ids
     * around them.
     */
    public static final int headArrow = R.id.headArrow;
    public static final int headLoading = R.id.headLoading;
    public static final int headRefreshButton = R.id.headRefreshButton;
    public static final int headStatus = R.id.headStatus;
    public static final int headTime = R.id.headTime;
    public static final int icon_input = R.id.icon_input;
    public static final int icon_picker = R.id.icon_picker;
    public static final int indicators = R.id.indicators;
    public static final int info_text = R.id.info_text;
    public static final int item_text = R.id.item_text;
    public static final int layout_result = R.id.layout_result;
    public static final int list_view = R.id.list_view;
    /**
     * loading_bar, loading_view, progress_bar and the two progress ids below are all distinct
     * entries, not aliases of one view.
     */
    public static final int loading_bar = R.id.loading_bar;
    public static final int loading_view = R.id.loading_view;
    public static final int progress_bar = R.id.progress_bar;
    public static final int progress_container = R.id.progress_container;
    public static final int progress_layout = R.id.progress_layout;
    public static final int saveButton = R.id.saveButton;
    public static final int search_button = R.id.search_button;
    public static final int search_clear = R.id.search_clear;
    public static final int search_hint_container = R.id.search_hint_container;
    public static final int search_input = R.id.search_input;
    public static final int search_panel = R.id.search_panel;
    public static final int tab_icon = R.id.tab_icon;
    public static final int text_counter = R.id.text_counter;
    public static final int text_message = R.id.text_message;
    public static final int text_result = R.id.text_result;
    public static final int text_title = R.id.text_title;
    public static final int title_text = R.id.title_text;
    public static final int url_input = R.id.url_input;
    /**
     * view_pager here is R.id.view_pager, a different constant from LayoutRes.view_pager; a lookup
     * needs this one and inflating the other.
     */
    public static final int view_pager = R.id.view_pager;
    public static final int web_image = R.id.web_image;
    public static final int web_view = R.id.web_view;
    public static final int wheel_days = R.id.wheel_days;
    public static final int wheel_hours = R.id.wheel_hours;

    /**
     * Private so the class only serves as a holder of constants.
     */
    private IdRes() {
    }
}
