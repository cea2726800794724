/*
 * List adapter that shows a single TextView row when it holds no items, and otherwise hands each
 * row to the subclass's createDataView. The empty row's text comes from emptyData, which
 * setItemsWithData sets along with the items and any later notifyDataSetChanged clears.
 */
package com.welvazo.sdk.push;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvazo.sdk.ContextHolder;
import com.welvazo.sdk.util.DensityUtil;

import java.util.ArrayList;

public abstract class EmptyAwareAdapter extends ListAdapterBase
{
  protected Object emptyData = null;

  public EmptyAwareAdapter()
  {
  }

  public EmptyAwareAdapter(Activity activity)
  {
    super(activity);
  }

  private boolean hasNoItems() {
    return getItemCount() == 0;
  }

  /**
   * Counts the items directly rather than through getCount, which reports 1 for the empty row. The
   * base getItemCount calls getCount and so would never see zero.
   */
  public final int getItemCount() {
    return this.items == null ? 0 : this.items.size();
  }

  protected final String getEmptyData() {
    return (this.emptyData == null) || (!(this.emptyData instanceof String)) ? null : (String)this.emptyData;
  }

  public abstract View createDataView(int paramInt, View paramView);

  public View fillEmptyView(TextView view)
  {
    String text = getEmptyData();
    if (text == null)
      view.setText("null data");
    else {
      view.setText("can't find data \"" + text + "\"");
    }
    return view;
  }

  public final void setItemsWithData(ArrayList arrays, Object data) {
    super.setItems(arrays);
    // Assigned after setItems because setItems triggers notifyDataSetChanged, which clears
    // emptyData.
    this.emptyData = data;
  }

  public int getCount()
  {
    return hasNoItems() ? 1 : getItemCount();
  }

  public Object getItem(int i)
  {
    return hasNoItems() ? this.emptyData : getItemAt(i);
  }

  /**
   * Type 1 is the empty-message row and type 0 a data row, matching the two types that
   * getViewTypeCount declares.
   */
  public int getItemViewType(int position)
  {
    return hasNoItems() ? 1 : 0;
  }

  public int getViewTypeCount()
  {
    return 2;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    int type = getItemViewType(position);
    if (type == 0) {
      convertView = createDataView(position, convertView);
    }
    else {
      TextView textView = null;
      // A recycled view is reused only if it is a TextView; otherwise a new one is made with 30dp
      // of top and bottom padding.
      if ((convertView == null) || (!(convertView instanceof TextView))) {
        textView = new TextView(ContextHolder.appContext);
        textView.setGravity(17);
        int pad = DensityUtil.dpToPx(ContextHolder.appContext, 30.0F);
        textView.setPadding(0, pad, 0, pad);
      } else {
        textView = (TextView)convertView;
      }
      convertView = fillEmptyView(textView);
    }

    return convertView;
  }

  public void notifyDataSetChanged()
  {
    super.notifyDataSetChanged();

    this.emptyData = null;
  }
}
