/*
 * Handles the back button of the add-tag screen. If AddTagActivity.hasTagName reports an entered
 * name, it shows a quit ConfirmDialog whose buttons go to AddTagQuitDialogListener. Otherwise it
 * closes the screen at once with the transition.
 */
package com.welvazo.catchyou.activity.tag;

import android.view.View;

import com.welvazo.catchyou.R;
import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.uisdk.dialog.ConfirmDialog;

// Referenced classes of package com.welvazo.catchyou.activity.tag:
//            AddTagActivity, AddTagQuitDialogListener

final class AddTagBackClickListener implements View.OnClickListener {

    /**
     * Package-visible so that AddTagQuitDialogListener can reach the screen through this listener
     * and close it.
     */
    final AddTagActivity activity;

    AddTagBackClickListener(AddTagActivity addtagactivity) {
        activity = addtagactivity;
    }

    @Override
    public final void onClick(View view) {
        if (AddTagActivity.hasTagName(activity)) {
            ConfirmDialog confirmdialog = new ConfirmDialog(
                    activity,
                    R.string.alert_add_tag_quit_title,
                    -1,
                    new AddTagQuitDialogListener(this));
            confirmdialog.setPositiveText(R.string.alert_add_tag_quit_ok);
            confirmdialog.show();
            return;
        } else {
            ActivityNavigator.finishWithTransition(activity);
            return;
        }
    }
}
