/*
 * Receives the server reply to a delete started from the tag list. On success the id captured at
 * construction is removed from TagRepository, and the list is rebuilt from the repository.
 * Failures show the delete error and leave the repository and the list unchanged.
 */
package com.welvazo.catchyou.activity.tag;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.contacts.TagRepository;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

// Referenced classes of package com.welvazo.catchyou.activity.tag:
//            TagListDeleteConfirmListener

final class TagListDeleteCallback extends ApiCallback {

    final TagListDeleteConfirmListener owner;
    private final String tagId;

    TagListDeleteCallback(TagListDeleteConfirmListener taglistdeleteconfirmlistener, String s) {
        owner = taglistdeleteconfirmlistener;
        tagId = s;
    }

    @Override
    public final void onApiError(SdkException sdkexception) {
        ErrorMessenger.showError(owner.activity.activity, R.string.msg_fail_tag_delete, sdkexception);
    }

    @Override
    public final void onSuccess(ResultCallback resultcallback) {
        TagRepository.deleteTag(tagId);
        // Rebuilding from the repository, rather than removing one row, keeps the list equal to
        // local storage.
        owner.activity.refreshTags();
    }

    @Override
    public final void onFailure(Throwable throwable) {
        ErrorMessenger.showError(owner.activity.activity, R.string.msg_fail_tag_delete, throwable);
    }
}
