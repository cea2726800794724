/*
 * List dialog offering two options and a cancel row, each given by a string id. A listener passed
 * to setListener or bindListener is wrapped in ImageChooserItemClickListener; a null listener
 * leaves the item click listener unchanged.
 */
package com.welvazo.uisdk.dialog;

import android.content.Context;

import com.welvazo.uisdk.StringRes;
import com.welvazo.uisdk.dialog2.ListDialog;

public final class ImageChooserDialog extends ListDialog {
    public ImageChooserDialog(Context context) {
        super(context);
        // bind items
        final int[] items = { StringRes.choose_option_first, StringRes.choose_option_second, StringRes.choose_cancel };
        setItems(items);
    }

    public final void setListener(ImageChooserListener listener) {
        bindListener(listener);
    }

    public final void bindListener(ImageChooserListener listener) {
        if (listener != null) {
            setItemClickListener(new ImageChooserItemClickListener(this, listener));
        }
    }
}
