/*
 * Click listener that passes each click, with the clicked view, to the PullFreshListView's
 * onHeaderClicked.
 */
package com.welvazo.uisdk.view.freshandfooter;

import android.view.View;

final class ListClickListener implements android.view.View.OnClickListener
{
    final PullFreshListView list;

    ListClickListener(PullFreshListView pullfreshlistview)
    {
        super();
        this.list = pullfreshlistview;
    }

    @Override
    public final void onClick(View view)
    {
        list.onHeaderClicked(view);
    }
}
