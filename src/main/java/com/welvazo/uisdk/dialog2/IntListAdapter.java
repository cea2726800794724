/*
 * Feeds int values to a list view. setItems copies an int array into a list, getCount and getItem
 * read it, and getView shows each value through TextView.setText(int), which treats it as a string
 * resource id. Each row's tagged ItemViewHolder keeps the raw value for click listeners.
 */
package com.welvazo.uisdk.dialog2;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.welvazo.sdk.util.ViewUtil;
import com.welvazo.uisdk.IdRes;
import com.welvazo.uisdk.LayoutRes;

import java.util.ArrayList;

/**
 *  An adapter used by list dialog.
 *  
 */
public final class IntListAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener
{
    private ArrayList enabled = null;
    private Context context = null;
    private Boolean flag = false;
    private String checkedNames = "";
    
    public IntListAdapter(Context context)
    {
        this.context = context;
    }
    
    public final void setItems(int[] items)
    {
        // A null array empties any current list in place; a non-null one replaces it with a new
        // list in array order.
        if (items == null)
        {
            if (enabled != null)
                enabled.clear();
        }
        else
        {
            int count = items.length;
            enabled = new ArrayList(count);
            for (int i = 0; i < count; i++)
            {
                enabled.add(items[i]);
            }

        }
        
        // refresh ui
        notifyDataSetChanged();
    }

    @Override
    public final int getCount()
    {
        return (enabled == null) ? 0 : enabled.size();
    }

    @Override
    public final Object getItem(int position)
    {
        if (enabled == null)
            return null;

        // defense check
        int size = enabled.size();
        // Out-of-range positions yield null rather than the exception ArrayList.get would throw.
        if (position < 0 || position >= size)
            return null;

        return enabled.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        Object objTag = getItem(position);
        if (objTag == null)
            return null;

        int state = (Integer) objTag;
        ItemViewHolder holder = null;
            // Only a row with no recycled view is inflated and tagged; a recycled row reuses the
            // holder in its tag.
            if (convertView == null)
            {
                convertView = ViewUtil.inflate(context, LayoutRes.list_item);
                
                holder = new ItemViewHolder();
                holder.text = (TextView) convertView.findViewById(IdRes.item_text);                
                convertView.setTag(holder);
            }
            else
            {
                holder = (ItemViewHolder) convertView.getTag();
            }

            holder.text.setText(state);
            // Click listeners read this back from the row's tag instead of using the list
            // position.
            holder.value = state;
        
        return convertView;
    }
    @Override
    public final void onCheckedChanged(CompoundButton view, boolean isChecked)
    {
    	// Appends each newly checked button's text and a comma, e.g. "A," then "A,B,"; unchecking
    	// leaves the string unchanged.
    	if (isChecked)
    	{    		    		
    		checkedNames = checkedNames + view.getText() + ",";       		
    		Log.e("value",checkedNames);
    	}
    
    }

	
}
