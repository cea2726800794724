/*
 * ListView that owns a FriendListAdapter and forwards filtering, search-view wiring and item-click
 * handling to it. The adapter gets a bind listener and is attached when the view is built.
 * filterUsers hands the adapter a list and a keyword to show.
 */
package com.welvazo.catchyou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.welvazo.catchyou.activity.my.friends.FriendListAdapter;
import com.welvazo.sdk.callback.Filter;
import com.welvazo.uisdk.view.SearchView;

import java.util.ArrayList;

public class UserListView extends ListView {

    /**
     * Created during field setup, before the constructor body, so it exists in edit mode even
     * though it is not attached there.
     */
    FriendListAdapter adapter = new FriendListAdapter();

    public UserListView(Context context) {
        super(context);
        initListView();
    }

    public UserListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListView();
    }

    public UserListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListView();
    }

    private void initListView(){

        // In the layout editor, no bind listener is set and no adapter is attached.
        if (isInEditMode()) {
            return;
        }

        adapter.setBindListener(new UserListItemListener(this));
        setAdapter(adapter);
    }

    /**
     * Each call replaces the item-click listener with a new wrapper around this list and the
     * callback.
     */
    public final void setOnItemClickCallback(Filter callback){
        setOnItemClickListener(new UserListItemClickListener(this,callback));
    }

    public final void setSearchView(SearchView searchView) {
        adapter.setSearchView(searchView);
    }

    /**
     * Raw ArrayList, so the element type is not checked here. Both arguments go to the adapter
     * unchanged.
     */
    public final void filterUsers(ArrayList r, String keyword) {
        adapter.setItemsWithData(r,keyword);
    }

}
