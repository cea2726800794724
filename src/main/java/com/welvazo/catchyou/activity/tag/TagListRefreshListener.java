/*
 * Pull-to-refresh hook for TagListActivity. It starts a server reload with the reload flag set, so
 * the reply's callback ends the refresh indicator.
 */
package com.welvazo.catchyou.activity.tag;

import com.welvazo.uisdk.view.freshandfooter.RefreshListener;

// Referenced classes of package com.welvazo.catchyou.activity.tag:
//            TagListActivity

final class TagListRefreshListener
        implements RefreshListener {

    final TagListActivity activity;

    TagListRefreshListener(TagListActivity taglistactivity) {
        activity = taglistactivity;
    }

    @Override
    public final void onRefresh() {
        TagListActivity.reloadTags(activity);
    }
}
