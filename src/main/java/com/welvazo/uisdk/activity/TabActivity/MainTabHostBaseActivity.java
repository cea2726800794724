/*
 * Base tab screen on the legacy TabActivity. onCreate inflates main_tab_host, caches the TabHost
 * and TabWidget, lets the subclass build tabs through setupTabs and addTab, then applies the
 * launching intent. Every indicator shares one TabSelectListener, so a tap comes back into
 * selectTab with that tab's id. The extras "tabid" and "recreate" are read at creation and again
 * in onNewIntent. Back key releases are taken over so that a second timed press goes to the home
 * screen.
 */
package com.welvazo.uisdk.activity.TabActivity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.welvazo.sdk.callback.Filter;
import com.welvazo.sdk.util.KeyboardUtil;
import com.welvazo.sdk.util.ToastUtils;
import com.welvazo.uisdk.LayoutRes;
import com.welvazo.uisdk.StringRes;

public abstract class MainTabHostBaseActivity extends TabActivity
{
    TabHost tabHost;
    TabWidget tabWidget;
    /**
     * A single listener serves all tabs and calls selectTab(tabId, true) on this activity.
     */
    Filter tabSelectListener = new TabSelectListener(this);
    /**
     * Starting at -1 makes the first elapsed time far above 2000, so the first back press shows
     * the hint.
     */
    private long lastBackPressTime = -1;

    /**
     * When "recreate" is true, the tabs are cleared and setupTabs runs again. A "tabid" of 0 or
     * more then selects that tab without firing onTabReselected. With no extras, tabId stays -1
     * and nothing changes.
     */
    private void handleIntent(Intent intent)
    {
        Bundle bundle = intent.getExtras();
        int tabId = -1;
        boolean recreate = false;
        if (bundle != null)
        {
            tabId = bundle.getInt("tabid", tabId);
            recreate = bundle.getBoolean("recreate", recreate);

        }
        if (recreate)
        {
            tabHost.setCurrentTab(0);
            tabHost.clearAllTabs();
            setupTabs();
        }

        if (tabId >= 0)
        {
            selectTab(tabId, false);
        }
    }

    /**
     * Must add each tab through addTab. It runs in onCreate and again, after all tabs are cleared,
     * for each "recreate" intent.
     */
    public abstract void setupTabs();

    protected void onTabReselected(int tabId)
    {
    }

    /**
     * tabId is a position for setCurrentTab. The reselect hook fires first, and only when
     * isReselected is true and tabId is already current. On tab 1, a tap on tab 1 calls
     * onTabReselected(1), while a tap on tab 2 only switches.
     */
    protected final void selectTab(int tabId, boolean isReselected)
    {
        if (isReselected && tabHost.getCurrentTab() == tabId)
        {
            onTabReselected(tabId);
        }
        tabHost.setCurrentTab(tabId);
        tabWidget.setCurrentTab(tabId);
    }

    /**
     * tabId must equal the tab's position, starting at 0 for the first addTab, because selectTab
     * passes it to setCurrentTab. Content is set only when activityClass is given.
     */
    protected final void addTab(Class activityClass, TabIndicatorBaseView indicatorView, String tag, int tabId)
    {
        indicatorView.bindTabListener(tabSelectListener, tabId);
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag);
        tabSpec.setIndicator(indicatorView);
        if (activityClass != null)
        {
            tabSpec.setContent(new Intent(this, activityClass));
        }
        tabHost.addTab(tabSpec);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        boolean dispatchComplete = true;
        if (KeyboardUtil.isKeyUp(event, KeyEvent.KEYCODE_BACK))
        {
            boolean canHome = false;
            // Milliseconds since the last back release. Home is reached only when this is over 500
            // and under 2000. A release 1200 ms later goes home, while one 300 or 2500 ms later
            // shows the hint again.
            long now = System.currentTimeMillis() - lastBackPressTime;
            // 2 backs in 2 seconds
            if (now > 500L && now < 2000L)
            {
                canHome = true;
            }
            if (!canHome)
            {
                //show toast
                ToastUtils.showToast(this, StringRes.quit_hint);
            }
            else
            {
                Intent mIntent = new Intent(Intent.ACTION_MAIN);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.addCategory(Intent.CATEGORY_HOME);
                startActivity(mIntent);
            }
            // Set after both branches, so each release restarts the timing window.
            lastBackPressTime = System.currentTimeMillis();
        }
        else
        {
            dispatchComplete = super.dispatchKeyEvent(event);
        }
        return dispatchComplete;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.main_tab_host);
        tabHost = getTabHost();
        tabWidget = getTabWidget();
        // Tabs must exist before handleIntent, which may select one by id.
        setupTabs();
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        handleIntent(intent);
    }
}
