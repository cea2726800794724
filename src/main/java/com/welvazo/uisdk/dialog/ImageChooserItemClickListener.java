/*
 * Routes a click on an ImageChooserDialog row to the matching ImageChooserListener callback by
 * comparing the row's stored string id with the two option ids. A click on the cancel row matches
 * neither and calls nothing here.
 */
package com.welvazo.uisdk.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.welvazo.uisdk.StringRes;
import com.welvazo.uisdk.dialog2.ListDialog;

final class ImageChooserItemClickListener implements AdapterView.OnItemClickListener {
    final ImageChooserDialog dialog;
    /**
     * ImageChooserDialog.bindListener only builds this wrapper with a non-null listener, so the
     * callbacks below are made without a null check.
     */
    private final ImageChooserListener listener;
    private final boolean enabled;

    ImageChooserItemClickListener(ImageChooserDialog dialog, ImageChooserListener listener) {
        this.dialog = dialog;
        this.listener = listener;
        this.enabled = false;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position,
            final long id) {
        // The row holds its item value (the string id); the position is only its index.
        if (ListDialog.getPosition(view) == StringRes.choose_option_first) {
            this.listener.onFirstOption();
        } else if (ListDialog.getPosition(view) == StringRes.choose_option_second) {
            this.listener.onSecondOption();
        }
    }
}
