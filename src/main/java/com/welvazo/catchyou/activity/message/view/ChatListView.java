/*
 * A chat list that pages in older history when its top header row comes into view. Each
 * layoutChildren pass checks whether the first on-screen child carries the header tag. If it does
 * and the spinner is still visible, a single LoadingAsyncTask is started. The task is expected to
 * call resetLoadingTask when done, and onNoMoreData replaces the spinner with an end-of-history
 * notice. Since the spinner's visibility is what permits loading, hiding it stops all further
 * loads.
 */
package com.welvazo.catchyou.activity.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.message.adapter.ChatListAdapter;
import com.welvazo.uisdk.view.LoadingView;

public class ChatListView extends ListView {
    /**
     * Marks the header view so isLoadingViewVisible can recognise it among recycled rows.
     */
    private final String loadingViewTag = "loadingView";
    
    ChatListAdapter messageAdapter = null;
    View loadingHeaderView = null;
    LoadingView loadingView = null;
    View noMoreDataView = null;
    private boolean hasMore = true;
    
    /**
     * Non-null while a load is running; it blocks a second load until resetLoadingTask clears it.
     */
    LoadingAsyncTask loadingTask = null;
    
    ChatListDataProvider loadingListener = null;
            
    public ChatListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLoadingView();
    }
    
    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLoadingView();
    }
    
    public ChatListView(Context context) {
        super(context);        
        initLoadingView();
    }
    
    /**
     * The header is the list's top row, so seeing it as child 0 means the user has scrolled to the
     * oldest loaded message. With no children it logs and returns false.
     */
    final boolean isLoadingViewVisible() {
        boolean visible = false;
        View firstView = getChildAt(0);
        if (firstView == null) {
            Log.e("ChatListView", "isLoadingViewVisible: unknown error");
        }
        else {
            Object tag = firstView.getTag();
            if ((tag != null) && (tag.equals(loadingViewTag))) {
                Log.v("ChatListView", "isLoadingViewVisible: yes");
                visible = true;
            }
        }        
        return visible;
    }
    
    private void initLoadingView() {
        // Built in every constructor, so the header exists before any adapter is set; older
        // Android versions reject addHeaderView after setAdapter.
        loadingHeaderView = inflate(getContext(), R.layout.item_chatlist_loading, null);
        loadingHeaderView.setTag(loadingViewTag);
        loadingView = (LoadingView) loadingHeaderView.findViewById(R.id.loadingView);
        // The spinner runs from the start, since the header begins in the loading state.
        loadingView.requestStart();
        noMoreDataView = loadingHeaderView.findViewById(R.id.textViewNoMoreData);
        addHeaderView(loadingHeaderView);
        setTranscriptMode(TRANSCRIPT_MODE_DISABLED);

        setOnScrollListener(new ChatListScrollListener(this));                
    }
    
    /**
     * Making loadingView INVISIBLE is what makes onLoadingViewVisible refuse every later load.
     */
    final void onNoMoreData() {
        Log.v("ChatListView", "onNoMoreData");
        loadingView.setVisibility(View.INVISIBLE);
        loadingView.stop();
        noMoreDataView.setVisibility(View.VISIBLE);
    }
    
    final void onLoadingViewVisible() {
        Log.v("ChatListView", "onLoadingViewVisible");
        if (loadingView.getVisibility() != View.VISIBLE) {
            Log.v("ChatListView", "onLoadingViewVisible: no more data");
        }
        else {
            // Layout passes happen often, so without this guard each pass while the header is
            // visible would start another task.
            if (loadingTask == null) {
                loadingTask = new LoadingAsyncTask(this);
                loadingTask.execute();
            }
            else {
                Log.e("ChatListView", "onLoadingViewVisible: ongoing loading task exist");
            }
        }
    }
    
    final void resetLoadingTask() {
        loadingTask = null;
    }
    
    /**
     * messageAdapter must already be set through setAdapter, or this throws.
     */
    final void logVisiblePositions() {
        Log.v("ChatListView", "firstVP " + getFirstVisiblePosition()
                + " lastVP " + getLastVisiblePosition()
                + " childCount " + getChildCount()
                + " adapter count " + messageAdapter.getCount());
    }
    
    public final void scrollToBottom() {
        if (getAdapter() != null) {
            // getCount includes the header row, so count - 1 is the newest message; with only the
            // header it selects row 0.
            setSelection(getAdapter().getCount() - 1);
        }
    }

    public final void setLoadingListener(ChatListDataProvider dataProvider) {
        loadingListener = dataProvider;
    }
    
    @Override
    protected void layoutChildren() {
        Log.v("ChatListView", "layoutChildren");
        super.layoutChildren();
        // Runs after the superclass lays out the rows, so getChildAt(0) reflects the new scroll
        // position.
        if (isLoadingViewVisible()) {
            onLoadingViewVisible();
        }
    }
    
    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any adapter that is not a ChatListAdapter throws ClassCastException here, before the
        // list is changed.
        messageAdapter = (ChatListAdapter) adapter;
        super.setAdapter(adapter);
    }
}
