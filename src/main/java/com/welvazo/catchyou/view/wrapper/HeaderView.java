/*
 * A PullView for the top edge that only stores the wrapper that created it.
 */
package com.welvazo.catchyou.view.wrapper;

import android.content.Context;

final class HeaderView extends PullView {
	
	final AbsScrollableViewWrapper wrapper;

    HeaderView(AbsScrollableViewWrapper parent, Context context) {
		super(context);
        wrapper = parent;
	}

}
