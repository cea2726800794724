package com.welvazo.catchyou;

import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The host's part (registered in robolectric.properties): Robolectric's TabHost keeps its tabs in its
 * shadow but leaves clearAllTabs to the framework, which fails on them; the main screen clears its
 * tabs when it is opened with "recreate" (after every login).
 */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowTabHost {

	@RealObject
	TabHost tabHost;

	@Implementation
	protected void clearAllTabs() {
		((List<?>) ReflectionHelpers.getField(this, "tabSpecs")).clear();
		ReflectionHelpers.setField(this, "currentTab", -1);
		if (tabHost.getTabWidget() != null) {
			tabHost.getTabWidget().removeAllViews();
		}
		if (tabHost.getTabContentView() != null) {
			tabHost.getTabContentView().removeAllViews();
		}
	}
}
