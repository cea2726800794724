/*
 * Passes search view callbacks on to the PullFreshSearchListView's externalListener whenever one
 * is set. It also turns the view's pull gesture off when a search completes and back on when it
 * resets.
 */
package com.welvazo.uisdk.view.freshandfooter;

import com.welvazo.uisdk.view.SearchViewCallback;

final class SearchCallbackForwarder implements SearchViewCallback {

    final PullFreshSearchListView view;

    SearchCallbackForwarder(PullFreshSearchListView pullfreshsearchlistview) {
        super();
        this.view = pullfreshsearchlistview;
    }

    @Override
    public final Object submitSearch(String s, boolean flag) {
        // With no external listener, a search returns null.
        if(view.externalListener == null)
        {
            Object obj = null;
            return obj;
        } else
        {
        	
            Object obj = view.externalListener.submitSearch(s, flag);
            return obj;
        }
    }

    @Override
    public final void onComplete() {
        // Pull is disabled before the external listener runs, so the listener already sees the new
        // setting.
        view.setPullEnabled(false);
        if(view.externalListener != null)
            view.externalListener.onComplete();
    }

    @Override
    public final void onExpanded() {
        if(view.externalListener != null)
            view.externalListener.onExpanded();
    }

    @Override
    public final void onCollapsed() {
        if(view.externalListener != null)
            view.externalListener.onCollapsed();
    }

    @Override
    public final void onReset() {
        // Pull is re-enabled before the listener is notified, in the same order as onComplete.
        view.setPullEnabled(true);
        if(view.externalListener != null)
            view.externalListener.onReset();
    }
}
