/*
 * Receives the server reply to a tag-name change from TagDescriptionActivity. On success the tag
 * passed at construction is written to TagRepository and the screen closes with the transition.
 * API errors and other failures show the edit-failure message and keep the screen open.
 */
package com.welvazo.catchyou.activity.tag;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.model.Tag;
import com.welvazo.catchyou.contacts.TagRepository;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;
import com.welvazo.sdk.util.ActivityNavigator;

// Referenced classes of package com.welvazo.catchyou.activity.tag:
//            TagDescriptionActivity

final class TagDescriptionEditCallback extends ApiCallback {

    final TagDescriptionActivity activity;
    private final Tag tag;

    TagDescriptionEditCallback(TagDescriptionActivity tagdescriptionactivity, Tag tag1) {
        activity = tagdescriptionactivity;
        tag = tag1;
    }

    @Override
    public final void onApiError(SdkException sdkexception) {
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_tag_edit, sdkexception);
    }

    @Override
    public final void onSuccess(ResultCallback resultcallback) {
        // The local write comes before the close, so that TagDetailActivity, which re-queries its
        // tag by id in onResume, reads the new name.
        TagRepository.insertTag(tag);
        ActivityNavigator.finishWithTransition(activity);
    }

    @Override
    public final void onFailure(Throwable throwable) {
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_tag_edit, throwable);
    }
}
