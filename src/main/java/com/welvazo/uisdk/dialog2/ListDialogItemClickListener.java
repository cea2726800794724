package com.welvazo.uisdk.dialog2;

import android.view.View;
import android.widget.AdapterView;

/**
 * Dismisses before forwarding, so the callback runs with the dialog closed. The position argument
 * is replaced by the item value; id stays the row index.
 */
final class ListDialogItemClickListener implements AdapterView.OnItemClickListener {
    final ListDialog dialog;

    ListDialogItemClickListener(ListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position,
            long id) {

        // dismiss dialog at first.
        dialog.dismiss();

        // convert position value from view holder.

        position = dialog.getPosition(view);

        // invoke item click listener
        if (dialog.itemClickListener != null)
            dialog.itemClickListener.onItemClick(parent, view, position, id);

    }

}
