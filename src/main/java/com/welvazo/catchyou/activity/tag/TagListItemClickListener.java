/*
 * Item click handler for the tag list. It opens TagDetailActivity for the tapped row and passes
 * the row's tag id as the tag_id extra, which that screen reads in onCreate.
 */
package com.welvazo.catchyou.activity.tag;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welvazo.catchyou.activity.tag.adapter.TagViewHolder;
import com.welvazo.sdk.util.ActivityNavigator;

// Referenced classes of package com.welvazo.catchyou.activity.tag:
//            TagListActivity

final class TagListItemClickListener implements AdapterView.OnItemClickListener {

    final TagListActivity activity;

    TagListItemClickListener(TagListActivity taglistactivity) {
        activity = taglistactivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // A view with no holder in its tag is ignored, so clicking it does nothing.
        if (view.getTag() != null) {
            TagViewHolder tagviewholder = (TagViewHolder) view.getTag();
            Bundle bundle = new Bundle();
            bundle.putSerializable("tag_id", tagviewholder.item.tagId);
            ActivityNavigator.startActivityWithBundle(activity,
                    TagDetailActivity.class, false, bundle);
        }
    }
}
