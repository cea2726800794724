/*
 * A ViewPagerActivity subclass whose loadPages override supplies no page list, returning null.
 */
package com.welvazo.catchyou.activity.other;

import com.welvazo.uisdk.activity.ViewPager.ViewPagerActivity;

import java.util.ArrayList;

public class GuideActivity extends ViewPagerActivity{
    @Override
    protected final ArrayList loadPages() {
		return null;
    }
}
