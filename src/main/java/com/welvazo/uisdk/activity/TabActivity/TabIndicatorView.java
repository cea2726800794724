/*
 * Tab indicator inflated from tab_indicator, with an icon and a count badge that starts hidden.
 * setBadgeCount and setIconAndBackground change how it looks, and bindTabListener attaches the tab
 * click handler to the inflated content.
 */
package com.welvazo.uisdk.activity.TabActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvazo.sdk.callback.Filter;
import com.welvazo.sdk.util.AttributeTool;
import com.welvazo.uisdk.IdRes;
import com.welvazo.uisdk.LayoutRes;

public final class TabIndicatorView extends TabIndicatorBaseView
{
    View contentView;
    ImageView icon;
    RelativeLayout badgeContainer;
    TextView badgeText;

    public TabIndicatorView(Context context)
    {
        super(context);
        contentView = LayoutInflater.from(getContext()).inflate(LayoutRes.tab_indicator, null);
        addView(contentView);
        // findViewById searches the content added just above, so these lookups must come after
        // addView.
        icon = (ImageView) findViewById(IdRes.tab_icon);
        badgeContainer = (RelativeLayout) findViewById(IdRes.badge_container);
        badgeText = (TextView) findViewById(IdRes.badge_text);
        badgeContainer.setVisibility(GONE);
        AttributeTool.setDimension(contentView, LayoutParams.MATCH_PARENT, true, false);
        AttributeTool.setDimension(contentView, LayoutParams.MATCH_PARENT, false, true);
    }

    public final void setBadgeCount(int count)
    {
        // A count of zero or less hides the badge. From 1 to 99 the number is shown, and larger
        // counts show "99+", so 5 shows "5" and 150 shows "99+".
        if (count <= 0)
            badgeContainer.setVisibility(GONE);
        else
        {
            if (count > 99)
                badgeText.setText("99+");
            else
                badgeText.setText(String.valueOf(count));
            badgeContainer.setVisibility(VISIBLE);
        }
    }

    public final void setIconAndBackground(int iconId, int backgroundId)
    {
        icon.setImageResource(iconId);
        // A negative backgroundId removes the background. Zero or more is passed on as a resource
        // id.
        if (backgroundId < 0)
        {
            contentView.setBackgroundDrawable(null);
        }
        else
        {
            contentView.setBackgroundResource(backgroundId);
        }
    }

    @Override
    public final void bindTabListener(Filter listener, Integer tabId) {
        // The click listener is set on the inflated child rather than on this view itself.
        contentView.setOnClickListener(new TabClickListener(this, listener, tabId));
    }
}
