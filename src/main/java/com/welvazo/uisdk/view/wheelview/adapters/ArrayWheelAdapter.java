/*
 * Serves a fixed array of strings as wheel items, where the count is the array length and each
 * text is the element at that index.
 */
package com.welvazo.uisdk.view.wheelview.adapters;

import android.content.Context;

/**
 * Wheel items from an array of texts.
 */
public class ArrayWheelAdapter extends WheelAdapter {
    private final String[] items;

    public ArrayWheelAdapter(Context context, String[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        // An index out of range gives null instead of throwing.
        return index >= 0 && index < items.length ? items[index] : null;
    }
}
