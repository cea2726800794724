/*
 * Shows a list of int-valued entries in a PopupWindow anchored at the top right, just below a
 * given view. The constructor inflates the content and binds an IntListAdapter. showAtView creates
 * the window on first use and shows it, and dismiss discards it so the next show builds a new one.
 * Row clicks go through PopupMoreItemClickListener, which dismisses the popup and forwards the
 * row's value to the listener given to setItemClickListener.
 */
package com.welvazo.uisdk.dialog2;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvazo.sdk.util.Logger;
import com.welvazo.sdk.util.ViewUtil;
import com.welvazo.uisdk.IdRes;
import com.welvazo.uisdk.LayoutRes;
import com.welvazo.uisdk.StyleRes;

/**
 * a dialog to show a list of functions
 * show at the top right, below the located view
 * 
 */
public final class PopupMoreDialog {
    // UI elements
    private PopupWindow popupWindow = null;
    TextView titleView;
    ListView listView;
    
    // vars
    Rect windowRect = null;
    Activity activity = null;
    View contentView = null;
    private IntListAdapter adapter = null;
    
    // Listeners
    AdapterView.OnItemClickListener internalItemClickListener = new PopupMoreItemClickListener(
            this);
    AdapterView.OnItemClickListener itemClickListener = null;
    
    public PopupMoreDialog(Activity activity) {
        this.activity = activity;
        Window acWindow = activity.getWindow();
        View contentParent = acWindow.findViewById(android.R.id.content);
        windowRect = new Rect();
        windowRect.left = contentParent.getLeft();
        windowRect.right = contentParent.getRight();
        windowRect.top = contentParent.getTop();
        windowRect.bottom = contentParent.getBottom();

        // content view
        contentView = ViewUtil.inflate(activity,
                LayoutRes.popup_more);
        adapter = new IntListAdapter(activity);
        titleView = (TextView) contentView.findViewById(IdRes.title_text);
        titleView.setVisibility(View.GONE);

        listView = (ListView) contentView.findViewById(IdRes.list_view);
        listView.setAdapter(adapter);        
    }

    public final void dismiss() {
        // Repeat calls return here, since the window is cleared after the first dismissal.
        if (popupWindow == null)
            return;
        
        popupWindow.dismiss();
        popupWindow = null;
    }

    public final void showAtView(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int x = 0;
        // y is the anchor's bottom edge in window coordinates, e.g. top 120 plus height 48 gives
        // 168; with RIGHT gravity, x=0 puts the popup flush with the right edge.
        int y = location[1] + view.getHeight();

        // make popup window
        preparePopupWindow();
        // Stays null only when the content view is missing.
        if (popupWindow != null) {
        	String message = "showAtView:"+x+","+y;
            Logger.logMarker();
        	popupWindow.showAtLocation(view, Gravity.TOP|Gravity.RIGHT, x, y);
        }

    }
    
    /**
     *  make popup window
     */
    private void preparePopupWindow()
    {
        // defense check
        if (contentView == null)
        {
            Log.e("PopupMoreDialog", "preparePopupWindow(): contentView is null");
            return;
        }
        
        // make a new one
        if (popupWindow == null)
        {
            Log.d("PopupMoreDialog", "preparePopupWindow(): init popupWindow");
            
            // Created once per show cycle; the animation style is set only here.
            popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            
            // set animation
            popupWindow.setAnimationStyle(StyleRes.popup_animation);
        }
        
        // set touchable/focusable
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Focusable with a background lets an outside touch or the back key dismiss the popup;
        // update applies these settings if it is already showing.
        popupWindow.update();
    }

    
    public final void setItemClickListener(
            AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
        // Clicks are forwarded only after this installs the internal listener.
        listView.setOnItemClickListener(internalItemClickListener);
    }

    public final void setTitle(CharSequence title) {
        // The title row starts hidden and appears once a title is set.
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    public final void setItems(int[] items) {
        adapter.setItems(items);
    }
}
