/*
 * List adapter that shows each item, cast to TimedEntry, through its toString text in a TextView
 * created on the application context.
 */
package com.welvazo.catchyou.test;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvazo.catchyou.dao.TimedEntry;
import com.welvazo.sdk.ContextHolder;
import com.welvazo.sdk.push.ListAdapterBase;

final class TextItemAdapter extends ListAdapterBase {

    /**
     * Shows each entry as a plain TextView, reusing the recycled view when given.
     */
    @Override
    public final View getView(final int position, final View convert, final ViewGroup parent) {

        final View view;

        // A null convert means there is no recycled row, so a new TextView is made. A recycled
        // view is cast to TextView below, which holds because every view this adapter returns is
        // one.
        if (convert == null) {
            view = new TextView(ContextHolder.appContext);


        } else {

            view = convert;

        }

        ((TextView) view).setText(((TimedEntry) getItemAt(position)).toString());
        return view;

    }

}
