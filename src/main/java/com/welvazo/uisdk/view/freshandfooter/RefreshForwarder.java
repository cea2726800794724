/*
 * Passes a refresh on to the PullFreshListView's own refreshListener when one is set, then always
 * calls the list's onRefreshStarted.
 */
package com.welvazo.uisdk.view.freshandfooter;

final class RefreshForwarder implements RefreshListener
{

    final PullFreshListView list;

    RefreshForwarder(PullFreshListView pullfreshlistview)
    {
        super();
        this.list = pullfreshlistview;
    }

    @Override
    public final void onRefresh()
    {
        if(list.refreshListener != null)
            list.refreshListener.onRefresh();
        list.onRefreshStarted();
    }
}
