/*
 * Confirm button handler for TagDescriptionActivity that acts only when checkTagName accepts the
 * name. With addTag true it returns the name to the caller; otherwise it sends a name update. A
 * rejected name does nothing here.
 */
package com.welvazo.catchyou.activity.tag;

import android.view.View;

// Referenced classes of package com.welvazo.catchyou.activity.tag:
//            TagDescriptionActivity

final class TagDescriptionEditClickListener implements View.OnClickListener {

    final TagDescriptionActivity activity;

    TagDescriptionEditClickListener(TagDescriptionActivity tagdescriptionactivity) {
        activity = tagdescriptionactivity;
    }

    @Override
    public final void onClick(View view) {
        if (TagDescriptionActivity.checkTagName(activity)) {
            if (activity.addTag) {
                TagDescriptionActivity.returnTagName(activity);
                return;
            } else {
                TagDescriptionActivity.updateTagName(activity);
                return;
            }
        }
    }
}
