/*
 * Receives the server reply to a tag edit from EditTagLocationActivity. On success the tag given
 * at construction is written to TagRepository, and the screen finishes through plain finish(),
 * without the transition helper. API errors and other failures show the edit-failure message and
 * keep the screen open.
 */
package com.welvazo.catchyou.activity.tag;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.model.Tag;
import com.welvazo.catchyou.contacts.TagRepository;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

// Referenced classes of package com.welvazo.catchyou.activity.tag:
//            EditTagLocationActivity

final class EditTagCallback extends ApiCallback {

    final EditTagLocationActivity activity;
    /**
     * Saved exactly as passed in; the reply is not read to change it.
     */
    private final Tag tag;

    EditTagCallback(EditTagLocationActivity edittaglocationactivity, Tag tag1) {
        activity = edittaglocationactivity;
        tag = tag1;
    }

    @Override
    public final void onApiError(SdkException sdkexception) {
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_tag_edit, sdkexception);
    }

    @Override
    public final void onSuccess(ResultCallback resultcallback) {
        TagRepository.insertTag(tag);
        activity.finish();
    }

    @Override
    public final void onFailure(Throwable throwable) {
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_tag_edit, throwable);
    }
}
