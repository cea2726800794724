/*
 * Dismisses the popup first, so it is gone before the caller's listener runs, then forwards the
 * click to the popup's itemClickListener with the row's ItemViewHolder value in place of the list
 * position.
 */
package com.welvazo.uisdk.dialog2;

import android.view.View;
import android.widget.AdapterView;

final class PopupMoreItemClickListener implements AdapterView.OnItemClickListener {
    final PopupMoreDialog popup;
    
    
    PopupMoreItemClickListener(PopupMoreDialog popup)
    {
        this.popup = popup;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // make sure popup is dismissed at first 
        popup.dismiss();
        
        // A row without an ItemViewHolder tag is reported as Integer.MIN_VALUE.
        position = (view == null || view.getTag() == null || !(view.getTag() instanceof ItemViewHolder)) ? Integer.MIN_VALUE 
                       : ((ItemViewHolder) view.getTag()).value;

        // invoke item click listener
        if (popup.itemClickListener != null)
            popup.itemClickListener.onItemClick(parent, view, position, id);
        
    }

}
