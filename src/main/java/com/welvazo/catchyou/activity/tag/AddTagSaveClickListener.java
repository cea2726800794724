/*
 * Save button handler for AddTagActivity. It starts creation with createTag only when checkInput
 * accepts the input, so rejected input makes the click do nothing here.
 */
package com.welvazo.catchyou.activity.tag;

import android.view.View;

// Referenced classes of package com.welvazo.catchyou.activity.tag:
//            AddTagActivity

final class AddTagSaveClickListener implements View.OnClickListener {

    final AddTagActivity activity;

    AddTagSaveClickListener(AddTagActivity addtagactivity) {
        activity = addtagactivity;
    }

    @Override
    public final void onClick(View view) {
        if (AddTagActivity.checkInput(activity)) {
            AddTagActivity.createTag(activity);
        }
    }
}
