/*
 * Pull header for PullableListView: it inflates the pull_list_header layout and starts or stops
 * the list's LoadingView as the header state changes.
 */
package com.welvazo.uisdk.view.listview;

import android.content.Context;
import android.view.View;

import com.welvazo.uisdk.IdRes;
import com.welvazo.uisdk.LayoutRes;
import com.welvazo.uisdk.view.LoadingView;

final class LoadingHeaderLayout extends PullHeaderLayout {

	final PullableListView listView;

	LoadingHeaderLayout(PullableListView loadinglistview, Context context) {
		super(context);
		listView = loadinglistview;
		// the header view is created by the super constructor, before listView is set
		listView.loadingView = (LoadingView) findViewById(IdRes.loading_view);
	}

	@Override
	public final View createHeaderView() {

		// The view is inflated without a parent; PullHeaderLayout measures it and sets its layout
		// parameters.
		View view = inflate(getContext(), LayoutRes.pull_list_header, null);
		return view;
	}

	// state: 1~3
	@Override
	public final void onStateChanged(int state) {

		// State 3, sent once refreshing starts, runs the spinner; states 1 and 2 stop it; any
		// other value is ignored.
		if (state == 3)
		{
			listView.loadingView.start();
		}
		else if(state == 1)
		{
			listView.loadingView.stop();
		}
		else if(state == 2)
		{
			listView.loadingView.stop();
		}
	}
}
