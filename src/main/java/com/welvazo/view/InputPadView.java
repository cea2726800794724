package com.welvazo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

/**
 * Input bar: a row of menus (icons and the text field, added by the subclass through addMenus)
 * over an emotions panel that takes the keyboard's place. The panel and the soft keyboard
 * alternate: when the keyboard comes up the panel closes.
 */
public class InputPadView extends LinearLayout {
    private LinearLayout menuRow = null;
    private View emotionsView = null;

    public InputPadView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public InputPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public InputPadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    /**
     * Creates the menu row; addMenus fills it.
     */
    protected final void initMenus() {
        if (menuRow == null) {
            menuRow = new LinearLayout(getContext());
            menuRow.setOrientation(HORIZONTAL);
            menuRow.setGravity(android.view.Gravity.CENTER_VERTICAL);
            addView(menuRow, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Adds the views to the menu row from left to right. A view with its own size keeps it; a view
     * without layout params takes the width left over.
     */
    protected final void addMenus(View... menus) {
        initMenus();
        for (View menu : menus) {
            ViewGroup.LayoutParams params = menu.getLayoutParams();
            LayoutParams rowParams;
            if (params == null) {
                rowParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            } else {
                rowParams = new LayoutParams(params.width, params.height);
            }
            menuRow.addView(menu, rowParams);
        }
    }

    /**
     * Puts the panel under the menu row, hidden until showEmotionsView.
     */
    protected final void setEmotionsView(View view) {
        if (emotionsView != null) {
            removeView(emotionsView);
        }
        emotionsView = view;
        if (view != null) {
            view.setVisibility(View.GONE);
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public final void showEmotionsView() {
        if (emotionsView != null) {
            emotionsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param animate fades the panel out instead of removing it at once.
     */
    public final void hideEmotionsView(boolean animate) {
        if (emotionsView != null && emotionsView.getVisibility() == View.VISIBLE) {
            if (animate) {
                AlphaAnimation fade = new AlphaAnimation(1.0f, 0.0f);
                fade.setDuration(150);
                emotionsView.startAnimation(fade);
            }
            emotionsView.setVisibility(View.GONE);
        }
    }

    public final boolean isEmotionsViewShown() {
        return emotionsView != null && emotionsView.getVisibility() == View.VISIBLE;
    }

    /**
     * Closes every panel under the menu row.
     */
    public final void collapsePanels(boolean animate) {
        hideEmotionsView(animate);
    }

    /**
     * Hides the soft keyboard; with collapse the panels close too.
     */
    public final void hideKeyboard(boolean collapse) {
        hideSoftInput(this);
        if (collapse) {
            collapsePanels(false);
        }
    }

    public final void showSoftInput(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    public final void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The keyboard took the panel's place.
     */
    public void onKeyboardShown() {
        hideEmotionsView(false);
    }

    public void onKeyboardHidden() {
    }
}
