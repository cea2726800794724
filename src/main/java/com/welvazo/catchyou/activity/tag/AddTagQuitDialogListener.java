/*
 * Handles the buttons of the quit dialog opened by AddTagBackClickListener. Confirming closes the
 * add-tag screen through the owner's activity reference. Cancelling does nothing, so the screen
 * stays open with the entered data.
 */
package com.welvazo.catchyou.activity.tag;

import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.uisdk.dialog.ConfirmDialogListener;

// Referenced classes of package com.welvazo.catchyou.activity.tag:
//            AddTagBackClickListener

final class AddTagQuitDialogListener
        implements ConfirmDialogListener {

    final AddTagBackClickListener owner;

    AddTagQuitDialogListener(AddTagBackClickListener addtagbackclicklistener) {
        owner = addtagbackclicklistener;
    }

    @Override
    public final void onNegativeClick() {
    }

    @Override
    public final void onPositiveClick() {
        ActivityNavigator.finishWithTransition(owner.activity);
    }
}
