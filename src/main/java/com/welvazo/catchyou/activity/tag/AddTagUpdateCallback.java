/*
 * Sends both outcomes of a location operation for AddTagActivity into one handler. Success closes
 * the screen with the transition. An error keeps the screen open and shows the update-failure
 * message.
 */
package com.welvazo.catchyou.activity.tag;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.map.LocationResultHandler;
import com.welvazo.catchyou.model.LocationRecord;
import com.welvazo.sdk.util.ActivityNavigator;

// Referenced classes of package com.welvazo.catchyou.activity.tag:
//            AddTagActivity

final class AddTagUpdateCallback extends LocationResultHandler {

    final AddTagActivity activity;

    AddTagUpdateCallback(AddTagActivity addtagactivity) {
        activity = addtagactivity;
    }

    /**
     * Dismisses the loading dialog first when one exists, so the handler also works when no dialog
     * was created. Then true finishes the screen and false shows msg_fail_tag_update.
     */
    private void onTagUpdateResult(boolean flag) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        if (flag) {
            ActivityNavigator.finishWithTransition(activity);
            return;
        } else {
            ErrorMessenger.showMessage(activity.activity, R.string.msg_fail_tag_update);
            return;
        }
    }

    @Override
    public final void onError(int i) {
        onTagUpdateResult(false);
    }

    @Override
    public final void onStart(int i) {
    }

    @Override
    public final void onSuccess(LocationRecord locationrecord) {
        onTagUpdateResult(true);
    }
}
