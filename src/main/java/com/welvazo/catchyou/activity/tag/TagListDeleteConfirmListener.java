/*
 * Handles the tag list's delete dialog. The positive button requests deletion of the id given at
 * construction and passes that id to TagListDeleteCallback. The negative button does nothing.
 */
package com.welvazo.catchyou.activity.tag;

import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.api.tag.TagIdRequest;
import com.welvazo.uisdk.dialog.ConfirmDialogListener;

// Referenced classes of package com.welvazo.catchyou.activity.tag:
//            TagListActivity

final class TagListDeleteConfirmListener implements ConfirmDialogListener {

    final TagListActivity activity;
    /**
     * Holds the tag id passed to the constructor. It serves as both the request id and the id
     * removed locally.
     */
    private final String tagName;

    TagListDeleteConfirmListener(TagListActivity taglistactivity, String tagId) {
        activity = taglistactivity;
        tagName = tagId;
    }

    @Override
    public final void onPositiveClick() {
        TagIdRequest tagidrequest = new TagIdRequest();
        tagidrequest.tagId = tagName;
        ErrorMessenger.deleteTag(tagidrequest, new TagListDeleteCallback(this, tagName));
    }

    @Override
    public final void onNegativeClick() {
    }
}
