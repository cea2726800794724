/*
 * Add button handler for TagListActivity. It opens AddTagActivity with a bundle whose mode extra
 * is 0, without requesting a result.
 */
package com.welvazo.catchyou.activity.tag;

import android.os.Bundle;
import android.view.View;

import com.welvazo.sdk.util.ActivityNavigator;

// Referenced classes of package com.welvazo.catchyou.activity.tag:
//            TagListActivity

final class TagListAddClickListener
        implements View.OnClickListener {

    final TagListActivity activity;

    TagListAddClickListener(TagListActivity taglistactivity) {
        activity = taglistactivity;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 0);
        ActivityNavigator.startActivityWithBundle(activity, AddTagActivity.class, false, bundle);
    }
}
