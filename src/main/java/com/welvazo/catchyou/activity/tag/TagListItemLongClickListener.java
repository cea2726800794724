package com.welvazo.catchyou.activity.tag;

import android.view.View;
import android.widget.AdapterView;

import com.welvazo.catchyou.activity.tag.adapter.TagViewHolder;

// Referenced classes of package com.welvazo.catchyou.activity.tag:
//            TagListActivity

final class TagListItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final TagListActivity activity;

    TagListItemLongClickListener(TagListActivity taglistactivity) {
        activity = taglistactivity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
        // Rows without a TagViewHolder are ignored.
        if (view.getTag() == null) {
            return false;
        }
        TagViewHolder tagviewholder = (TagViewHolder) view.getTag();
        TagListActivity.showDeleteDialog(activity, tagviewholder.item.tagId);
        // The long press is reported as consumed once the delete dialog is shown.
        return true;
    }
}
