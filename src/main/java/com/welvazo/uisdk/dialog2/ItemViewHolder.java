/*
 * Holds a list row's views and the int value it shows.
 */
package com.welvazo.uisdk.dialog2;

import android.widget.CheckBox;
import android.widget.TextView;

public final class ItemViewHolder {
	public TextView text = null;
    public CheckBox checkBox = null;
    public int value = 0;
}
