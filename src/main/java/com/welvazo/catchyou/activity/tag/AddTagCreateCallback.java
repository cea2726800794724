/*
 * Receives the server reply to a tag-creation request from AddTagActivity. On success it stores
 * the returned id in the screen's tagModel, saves that model to TagRepository, marks a linked
 * notice in mode 1, and then hands off to AddTagActivity.syncLocationAndFinish. On either failure
 * path it shows the creation error, dismisses the loading dialog and leaves the screen open.
 */
package com.welvazo.catchyou.activity.tag;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.api.tag.TagLookupRequest;
import com.welvazo.catchyou.dao.ChatDao;
import com.welvazo.catchyou.model.Notice;
import com.welvazo.catchyou.contacts.TagRepository;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;


// Referenced classes of package com.welvazo.catchyou.activity.tag:
//            AddTagActivity

final class AddTagCreateCallback extends ApiCallback {

    final AddTagActivity activity;

    AddTagCreateCallback(AddTagActivity addtagactivity) {
        activity = addtagactivity;
    }

    @Override
    public final void onApiError(SdkException sdkexception) {
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_tag_create, sdkexception);
        activity.loadingDialog.dismiss();
    }

    @Override
    public final void onSuccess(ResultCallback resultcallback) {
        // The cast expects a TagLookupRequest. A null result skips the id copy and the local
        // insert, but the notice step and the final hand-off still run.
        TagLookupRequest taglookuprequest = (TagLookupRequest) resultcallback;
        if (activity.tagModel != null && taglookuprequest != null) {
            activity.tagModel.tagId = taglookuprequest.value;
            TagRepository.insertTag(activity.tagModel);
        }
        // The notice step runs only in mode 1 with a recommendNoticeId set, and only when ChatDao
        // finds that notice; the notice's action is then set to 1 and it is saved.
        if (activity.mode == 1 && activity.recommendNoticeId != null) {
            Notice notice = ChatDao.getNotice(activity.recommendNoticeId);
            if (notice != null) {
                notice.setAction(Integer.valueOf(1));
                // A save exception is printed and swallowed, so syncLocationAndFinish below still
                // runs.
                try {
                    ChatDao.saveNotice(notice, false);
                } catch (Exception jsonexception) {
                    jsonexception.printStackTrace();
                }
            }
        }
        AddTagActivity.syncLocationAndFinish(activity);
    }

    @Override
    public final void onFailure(Throwable throwable) {
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_tag_create, throwable);
        activity.loadingDialog.dismiss();
    }
}
