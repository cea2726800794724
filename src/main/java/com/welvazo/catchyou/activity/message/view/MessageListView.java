/*
 * Message list with pull-to-refresh and search, backed by a MessageAdapter that attachActivity
 * creates. The search and scroll listeners are attached in initView. Data reaches the adapter
 * through showResults or, inside the package, through updateAdapter, which also passes a search
 * keyword. Both need attachActivity to have run first, because the adapter is null until then.
 */
package com.welvazo.catchyou.activity.message.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.message.chat.MessageAdapter;
import com.welvazo.sdk.util.Logger;
import com.welvazo.uisdk.view.freshandfooter.PullFreshSearchListView;

import java.util.ArrayList;

public class MessageListView extends PullFreshSearchListView {
    MessageAdapter adapter = null;
    
    public MessageListView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        initView();
    }
       
    public MessageListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }
    
    public MessageListView(Context context)
    {
        super(context);
        initView();
    }
    
    /**
     * Package-private entry used together with a search keyword; null data or keyword handling is
     * left to the adapter.
     */
    final void updateAdapter(ArrayList data, String keyword) {
        adapter.setItemsWithData(data, keyword);
    }
    
    private void initView() {
        // Sets the hint shown while searching, passed as a string resource id.
        setSearchOffset(R.string.message_search_hint_on_search);
        setExternalListener(new MessageSearchListener(this));
        setOnScrollListener(new MessageListScrollListener(this));        
    }

    @Override
    public final void attachActivity(Activity activity) {
        // The superclass runs first, so the activity is attached before the adapter is created and
        // given this list.
        super.attachActivity(activity);
        
        adapter = new MessageAdapter(activity);
        adapter.setListView(this);
        setAdapter(adapter);
    }
    
    public final void showResults(ArrayList _data) {
        // While search is shown these results are not applied, so they do not overwrite the search
        // results on screen.
        if (isSearchShown()) {
            Logger.logDelayMarker();
        } 
        else {
            adapter.setItemsWithData(_data, null);
        }
    }
}
