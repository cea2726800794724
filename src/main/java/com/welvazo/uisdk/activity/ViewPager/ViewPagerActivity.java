/*
 * Base screen that shows subclass-supplied views in a ViewPager, with one dot indicator per page.
 * onCreate loads the layout, gets pages from loadPages, wraps them in a ViewPagerAdapter, then
 * builds the dots. onPageSelected tracks currentPage so that the dot for the shown page is the
 * selected one.
 */
package com.welvazo.uisdk.activity.ViewPager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvazo.sdk.util.DensityUtil;
import com.welvazo.sdk.util.Logger;
import com.welvazo.uisdk.DrawableRes;
import com.welvazo.uisdk.IdRes;
import com.welvazo.uisdk.LayoutRes;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewPagerActivity extends Activity implements ViewPager.OnPageChangeListener {
    protected ViewPager viewPager;
    private List pages;
    protected ViewPagerAdapter adapter;
    protected int currentPage;
    private ImageView[] indicators;

    private void initIndicators() {
        // The count comes from the adapter, so this must run after onCreate sets adapter.
        int pageCount = getPageCount();
        indicators = new ImageView[pageCount];

        LinearLayout indicatorsView = (LinearLayout) findViewById(IdRes.indicators);
        // Dots are 10 dp square, with half that as the margin on each side. If dpToPx gives 15,
        // the margin is 7 by integer division.
        int size = DensityUtil.dpToPx(this, 10.0F);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        int	margin = size / 2;
        layoutParams.setMargins(margin, margin, margin, margin);
        // add indicators
        for (int i = 0; i < pageCount; i++) {
            ImageView indicatorView = new ImageView(this);
            indicatorView.setImageResource(DrawableRes.indicatorDot);
            indicatorView.setSelected(false);
            indicatorView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            indicators[i] = indicatorView;
            indicatorsView.addView(indicatorView, layoutParams);
        }
        // set first indicator
        currentPage = 0;
        // With no pages, no dot is selected, though currentPage is still 0.
        if (pageCount > 0)
            indicators[currentPage].setSelected(true);
    }

    /**
     * Each element must be a View because the adapter casts items to View. Returning null gives a
     * single "empty" text page.
     */
    protected abstract ArrayList loadPages();

    /**
     * override to set your custom view pager layout
     */
    protected int getLayoutId() {
        return LayoutRes.view_pager;
    }

    /**
     * Subclasses may override this, so indicators.length can differ from pages.size().
     */
    protected int getPageCount() {
        return adapter.getCount();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        pages = loadPages();
        if (pages == null) {
            pages = new ArrayList();
            TextView text = new TextView(this);
            text.setText("empty");
            pages.add(text);
        }
        // The same list goes to the adapter, so the adapter and onPageSelected read one shared
        // list.
        adapter = new ViewPagerAdapter(pages);
        viewPager = (ViewPager) findViewById(IdRes.view_pager);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        initIndicators();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        String temp = "onPageScrollStateChanged "
                + state;
        Logger.logMarker();
    }

    @Override
    public void onPageScrolled(int position, float arg1, int arg2) {
        String temp = "onPageScrolled " + position + " " + arg1 + " "
                + arg2;
        Logger.logMarker();

    }

    @Override
    public void onPageSelected(int page) {
        String temp = "onPageSelected " + page;
        Logger.logMarker();

        // Pages outside the list, and a repeat of the current page, are ignored.
        if (page < 0 || page > pages.size() - 1 || currentPage == page) {
            return;
        }

        // Both indexes are also checked against indicators, whose length comes from getPageCount.
        // Moving from page 0 to page 2 clears dot 0, selects dot 2 and sets currentPage to 2.
        if (currentPage >= 0 && currentPage < indicators.length) {
            indicators[currentPage].setSelected(false);
        }

        if (page >= 0 && page < indicators.length) {
            indicators[page].setSelected(true);
        }
        currentPage = page;
    }


}
