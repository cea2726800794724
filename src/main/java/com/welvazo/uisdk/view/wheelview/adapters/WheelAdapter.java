package com.welvazo.uisdk.view.wheelview.adapters;

import android.content.Context;

/**
 * Texts of a wheel's items, and how they are drawn.
 */
public abstract class WheelAdapter {
    private static final int DEFAULT_TEXT_SIZE = 18;
    private static final int DEFAULT_TEXT_COLOR = 0xFF666666;
    private static final int STYLED_TEXT_SIZE = 22;
    private static final int STYLED_TEXT_COLOR = 0xFF222222;

    protected final Context context;
    private int textSize = DEFAULT_TEXT_SIZE;
    private int textColor = DEFAULT_TEXT_COLOR;

    protected WheelAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);

    /**
     * Larger, darker text, as the pickers of this app use.
     */
    public final void applyStyle() {
        textSize = STYLED_TEXT_SIZE;
        textColor = STYLED_TEXT_COLOR;
    }

    /**
     * In sp.
     */
    public final int getTextSize() {
        return textSize;
    }

    public final int getTextColor() {
        return textColor;
    }
}
