package com.welvazo.uisdk.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvazo.uisdk.IdRes;
import com.welvazo.uisdk.LayoutRes;
import com.welvazo.uisdk.StyleRes;

/**
 *  ui component to show a dialog with an title (optional) and a list of items
 *  
 */
public class ListDialog extends Dialog {
    // Adapter of the list view
    private IntListAdapter adapter = null;
    
    // Listeners
    AdapterView.OnItemClickListener internalItemClickListener = new ListDialogItemClickListener(
            this);
    AdapterView.OnItemClickListener itemClickListener = null;

    // UI elements
    TextView titleView;
    ListView listView;

    /**
     * The title stays hidden until setTitle gets a positive id or non-null text. Touching outside
     * the dialog cancels it.
     */
    public ListDialog(Context context) {
        super(context, StyleRes.list_dialog_theme);
        setContentView(LayoutRes.list_dialog);
        setCanceledOnTouchOutside(true);
        titleView = (TextView) findViewById(IdRes.title_text);
        listView = (ListView) findViewById(IdRes.list_view);
        titleView.setVisibility(View.GONE);
        adapter = new IntListAdapter(getContext());
        listView.setAdapter(adapter);            
    }

    /**
     *  parse the view's holder into an integer
     */
    public static int getPosition(View view) {
        // Returns the row's stored item value, not its index. Integer.MIN_VALUE marks a view
        // without an ItemViewHolder tag.
        if (view != null && view.getTag() != null
                && (view.getTag() instanceof ItemViewHolder))
            return ((ItemViewHolder) view.getTag()).value;

        return Integer.MIN_VALUE;
    }

    /**
     *  set the click listener for the whole dialog
     */
    public final void setItemClickListener(
            AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;

        // The list always reports to the internal listener, which dismisses first and then
        // forwards. Passing null still makes a click dismiss.
        listView.setOnItemClickListener(internalItemClickListener);
    }

    /**
     *  set all items for the dialog
     */
    public final void setItems(int[] items) {
        adapter.setItems(items);
    }

    // ////////////////////////////////////////////////
    // Inherit from Dialog
    // ////////////////////////////////////////////////

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);

        // A zero or negative id leaves the title view as it was, so setTitle(0) does not hide a
        // title already shown.
        if (titleId > 0) {
            titleView.setText(titleId);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);

        // Null text leaves a previously shown title in place.
        if (title != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }
}
