/*
 * A PullView for the bottom edge that only stores the wrapper that created it.
 */
package com.welvazo.catchyou.view.wrapper;

import android.content.Context;

final class FooterView extends PullView {

	final AbsScrollableViewWrapper wrapper;

    FooterView(AbsScrollableViewWrapper parent, Context context) {
		super(context);
        wrapper = parent;
	}

}
