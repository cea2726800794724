/*
 * Receives the server reply to deleting the tag shown in TagDetailActivity, reached through the
 * confirm listener. Success removes the tag from TagRepository and closes the screen. Failures
 * show the delete error and leave the screen and the local copy unchanged.
 */
package com.welvazo.catchyou.activity.tag;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.contacts.TagRepository;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;
import com.welvazo.sdk.util.ActivityNavigator;

// Referenced classes of package com.welvazo.catchyou.activity.tag:
//            TagDetailDeleteConfirmListener

final class TagDetailDeleteCallback extends ApiCallback {

    final TagDetailDeleteConfirmListener owner;

    TagDetailDeleteCallback(TagDetailDeleteConfirmListener tagdetaildeleteconfirmlistener) {
        owner = tagdetaildeleteconfirmlistener;
    }

    @Override
    public final void onApiError(SdkException sdkexception) {
        ErrorMessenger.showError(owner.activity.activity, R.string.msg_fail_tag_delete, sdkexception);
    }

    @Override
    public final void onSuccess(ResultCallback resultcallback) {
        // The id is read from the activity's tag when the reply arrives, not captured when the
        // request was sent.
        TagRepository.deleteTag(owner.activity.tag.tagId);
        ActivityNavigator.finishWithTransition(owner.activity);
    }

    @Override
    public final void onFailure(Throwable throwable) {
        ErrorMessenger.showError(owner.activity.activity, R.string.msg_fail_tag_delete, throwable);
    }
}
