/*
 * Base adapter over a caller-supplied ArrayList. setItems and remove replace or edit the list and
 * refresh the views, getItemAt answers null outside the list, and item ids are row positions.
 */
package com.welvazo.sdk.push;

import android.app.Activity;
import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class ListAdapterBase extends BaseAdapter
{
  protected Context context = null;
  public Activity activity = null;

  protected ArrayList items = null;

  public ListAdapterBase()
  {
  }

  public ListAdapterBase(Context context)
  {
    this.context = context;
  }

  public ListAdapterBase(Activity activity)
  {
    this.activity = activity;
  }

  public final Object getItemAt(int index)
  {
    if ((this.items == null) || (index < 0) || (index >= this.items.size()))
    {
      return null;
    }

    return this.items.get(index);
  }

  public final void setItems(ArrayList itemArray) {
    // The list is stored by reference, not copied, so changes the caller makes to it only show
    // after notifyDataSetChanged.
    this.items = itemArray;

    notifyDataSetChanged();
  }

  public final boolean remove(Object item) {
    if (this.items == null) {
      return false;
    }

    boolean ret = this.items.remove(item);

    notifyDataSetChanged();

    return ret;
  }

  public final ArrayList getItems() {
    return this.items;
  }

  /**
   * Defaults to getCount; a subclass that changes getCount can override this to report the real
   * item count.
   */
  public int getItemCount() {
    return getCount();
  }

  public int getCount() {
    int ret = 0;
    if (this.items != null) {
      ret = this.items.size();
    }
    return ret;
  }

  public Object getItem(int i)
  {
    return getItemAt(i);
  }

  public long getItemId(int i) {
    return i;
  }
}
