/*
 * Receives the answer to the permission request started by ActionClickListener's accept button. It
 * always dismisses the loading indicator first. When the answer is true it sets the notice's
 * action to 1, saves it through ChatDao and refreshes the adapter through the parent listener.
 */
package com.welvazo.catchyou.activity.message.adapter;

import com.welvazo.catchyou.dao.ChatDao;
import com.welvazo.catchyou.model.Notice;
import com.welvazo.sdk.callback.Filter;
import com.welvazo.uisdk.dialog.LoadingIndicator;

import org.json.JSONException;

/**
 * Callback for permission request.
 */
final class ConfirmCallback implements Filter {

    final ActionClickListener parent;

    private final LoadingIndicator dialog;

    private final Notice session;

    ConfirmCallback(ActionClickListener listener, LoadingIndicator indicator, Notice notice) {
        this.parent = listener;
        this.dialog = indicator;
        this.session = notice;
    }

    private boolean handleResult(Boolean val) {
        dialog.dismiss();
        // A false answer leaves the notice and the list unchanged.
        if (val) {
            session.setAction(1);
            try {
                ChatDao.saveNotice(session, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            parent.owner.notifyDataSetChanged();
        }
        // Returns false whatever the answer was.
        return false;
    }

    @Override
    public final boolean accept(Object object) {
        return handleResult((Boolean) object);
    }
}
