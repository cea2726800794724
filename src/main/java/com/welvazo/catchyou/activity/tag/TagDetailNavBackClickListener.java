/*
 * Navigation-bar back handler for TagDetailActivity. It runs showMap and then closes with the
 * transition, the same sequence as the back key and the slide-right gesture.
 */
package com.welvazo.catchyou.activity.tag;

import android.view.View;

import com.welvazo.sdk.util.ActivityNavigator;

// Referenced classes of package com.welvazo.catchyou.activity.tag:
//            TagDetailActivity

final class TagDetailNavBackClickListener implements View.OnClickListener {

    final TagDetailActivity activity;

    TagDetailNavBackClickListener(TagDetailActivity tagdetailactivity) {
        activity = tagdetailactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.showMap();
        ActivityNavigator.finishWithTransition(activity);
    }
}
