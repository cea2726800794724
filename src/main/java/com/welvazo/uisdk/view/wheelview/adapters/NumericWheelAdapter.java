package com.welvazo.uisdk.view.wheelview.adapters;

import android.content.Context;

/**
 * Wheel items for the whole numbers from min to max, both included; item i is min + i.
 */
public class NumericWheelAdapter extends WheelAdapter {
    private final int min;
    private final int max;

    public NumericWheelAdapter(Context context, int min, int max) {
        super(context);
        this.min = min;
        this.max = max;
    }

    @Override
    public int getItemsCount() {
        return max - min + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        return index >= 0 && index < getItemsCount() ? Integer.toString(min + index) : null;
    }
}
