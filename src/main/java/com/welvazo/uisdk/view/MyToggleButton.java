package com.welvazo.uisdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

/**
 * ToggleButton with hacked setOnCheckedChangeListener() for the ability to change the checked
 * state without triggering onCheckedChange() callback.
 */
public class MyToggleButton extends ToggleButton {

    public MyToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyToggleButton(Context context) {
        super(context);
    }

    /**
     * same as setChecked(), but will not trigger any onChecked... callback
     */
    public final void setCheckedSilently(boolean checkState) {
        super.setOnCheckedChangeListener(null);
        super.setChecked(checkState);
        super.setOnCheckedChangeListener(this.checkedListener);
    }

    CompoundButton.OnCheckedChangeListener checkedListener = null;

    @Override
    public void setOnCheckedChangeListener(android.widget.CompoundButton.OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener);
        this.checkedListener = listener;
    }
}
