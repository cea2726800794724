/*
 * Handles the delete dialog of TagDetailActivity. The positive button sends a delete request with
 * the current tag's id through ErrorMessenger.deleteTag, and TagDetailDeleteCallback handles the
 * reply. The negative button does nothing.
 */
package com.welvazo.catchyou.activity.tag;

import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.api.tag.TagIdRequest;
import com.welvazo.uisdk.dialog.ConfirmDialogListener;

// Referenced classes of package com.welvazo.catchyou.activity.tag:
//            TagDetailActivity

final class TagDetailDeleteConfirmListener implements ConfirmDialogListener {

    final TagDetailActivity activity;

    TagDetailDeleteConfirmListener(TagDetailActivity tagdetailactivity) {
        activity = tagdetailactivity;
    }

    @Override
    public final void onPositiveClick() {
        TagIdRequest tagidrequest = new TagIdRequest();
        tagidrequest.tagId = activity.tag.tagId;
        ErrorMessenger.deleteTag(tagidrequest, new TagDetailDeleteCallback(this));
    }

    @Override
    public final void onNegativeClick() {
    }
}
