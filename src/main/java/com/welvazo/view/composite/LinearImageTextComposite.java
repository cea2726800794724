/*
 * Builds a horizontal row of three children in code. Both constructors call init, which adds a
 * left image, a text and a right image in that fixed order, and the getters hand those children
 * out for callers to fill.
 */
package com.welvazo.view.composite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Horizontal row: an image on the left, a text taking the remaining width, an image on the right.
 */
public class LinearImageTextComposite extends LinearLayout {
    private ImageView leftImageView;
    private TextView textView;
    private ImageView rightImageView;

    public LinearImageTextComposite(Context context) {
        super(context);
        init(context);
    }

    public LinearImageTextComposite(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftImageView = new ImageView(context);
        addView(leftImageView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        // Width 0 with weight 1 gives the text whatever width the two wrap-content images leave,
        // so a long text wraps or is cut instead of pushing the right image off the row.
        addView(textView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        rightImageView = new ImageView(context);
        addView(rightImageView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public final ImageView getLeftImageView() {
        return leftImageView;
    }

    public final TextView getTextView() {
        return textView;
    }

    public final ImageView getRightImageView() {
        return rightImageView;
    }
}
