/*
 * Click listener that passes every click, with the clicked view, to its owning LoadMoreFooter's
 * onFooterClick.
 */
package com.welvazo.uisdk.view.freshandfooter;

import android.view.View;

final class FooterClickListener implements android.view.View.OnClickListener
{
    final LoadMoreFooter owner;

    FooterClickListener(LoadMoreFooter loadmorefooter)
    {
        super();
        this.owner = loadmorefooter;
    }

    @Override
    public final void onClick(View v)
    {
        owner.onFooterClick(v);
    }
}
