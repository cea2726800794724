/*
 * Drives the flow that sets how long a user may see the current location, and submits it.
 * showLocationDialog prefills a duration picker from the user's stored times. On confirm,
 * RemainingTimeCallback turns the picked days and hours into a start/end in seconds, and
 * ShareCallback passes these to submitPermission. That method stores them on the user and sends
 * either a settings edit or a response to an existing permission. PermissionResponseHandler then
 * reports true or false to the caller's Filter; cancelling the picker reports false through
 * CancelCallback.
 */
package com.welvazo.catchyou.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.model.User;
import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.catchyou.api.RequestHelper;
import com.welvazo.catchyou.api.protocol.base.EmptyResponse;
import com.welvazo.catchyou.api.permission.NotifySettingRequest;
import com.welvazo.catchyou.api.permission.PermissionActionRequest;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.callback.BiFilter;
import com.welvazo.sdk.callback.Filter;
import com.welvazo.sdk.util.ToastUtils;
import com.welvazo.uisdk.dialog.DurationPickerDialog;
import com.welvazo.uisdk.dialog.LoadingIndicator;

public final class PermissionHelper {

    public static void showLocationDialog(Context context,
                                          User user,
                                          BiFilter callback,
                                          DialogInterface.OnCancelListener cancelCallback,
                                          String timeStartKey,
                                          String timeEndKey) {
        // With no user there is nothing to edit, so the caller's cancel path runs with a null
        // dialog and no picker is shown.
        if (user == null) {
            ToastUtils.showToast(R.string.invalid_user);
            if (cancelCallback != null) {
                cancelCallback.onCancel(null);
            }
            return;
        }

        final DurationPickerDialog durationPicker = new DurationPickerDialog(context);
        // how long to allow viewing
        durationPicker.setCondition(new RemainingTimeCallback(durationPicker, callback));
        durationPicker.setTitle("\u5141\u8bb8 " + user.getDisplayName() + " \u67e5\u770b\u6211\u7684\u4f4d\u7f6e");
        durationPicker.setOnCancelListener(cancelCallback);

        boolean handled = false;
        long remaining = 0L;
        // The explicit start/end extras are used only when both keys are given and both values
        // exist on the user; anything else falls back to the user's stored allowance.
        if (timeStartKey != null && timeEndKey != null) {
            final Long timeStart = user.getLongExtra(timeStartKey);
            if (timeStart != null) {
                final Long timeEnd = user.getLongExtra(timeEndKey);
                if (timeEnd != null) {
                    remaining = User.remainingTime(timeEnd);
                    User.remainingText(timeEnd);
                    handled = true;
                }
            }
        }

        if (!handled) {
            remaining = user.getRemainingAllow();
            user.getExpireText();
        }

        // Days set to Integer.MAX_VALUE is the picker's "no limit" marker, which
        // RemainingTimeCallback reads back as -1/-1. Zero remaining keeps that marker but with
        // hours set to 1.
        if (remaining == -1L) {
            // infinite
            durationPicker.setValue(Integer.MAX_VALUE, 0);
        } else if (remaining == 0L) {
            durationPicker.setValue(Integer.MAX_VALUE, 1);
        } else {
            // Splits the remaining seconds into whole days and hours, dropping minutes; for
            // example 190800 s gives 2 days (172800 s) and 18000 / 3600 = 5 hours.
            long dayLeft = remaining / 86400L;
            int hourLeft = (int) ((remaining - 86400L * dayLeft) / 3600L);

            durationPicker.setValue((int) dayLeft, hourLeft);
        }
        durationPicker.show();
    }

    /**
     * Sends the chosen window; timeStart and timeEnd are in seconds, or -1 for no limit. A null
     * user fails at once with callback false, before any loading indicator appears.
     */
    public static void submitPermission(Context context,
                                        String userId,
                                        User user,
                                        final Filter callback,
                                        long timeStart,
                                        long timeEnd,
                                        final LoadingIndicator loadingIndicator,
                                        String permissionId) {
        if (user == null) {
            ToastUtils.showToast(R.string.invalid_user);
            if (callback != null) {
                callback.accept(false);
            }
            return;
        }

        if (loadingIndicator != null) {
            loadingIndicator.show("\u63d0\u4ea4\u5230\u670d\u52a1\u5668");
        }

        // The times go onto the user before the request so that PermissionResponseHandler can
        // write them to the local database when the request succeeds.
        user.setRelationTimes(timeStart, timeEnd);

        final ApiCallback resultCallback = new PermissionResponseHandler(loadingIndicator, context, callback, user);

        // With no permission id this is a settings edit. With one, it answers that existing
        // permission using action 1 through the "permission/response" endpoint.
        if (permissionId == null) {
            final NotifySettingRequest request = new NotifySettingRequest();
            request.userId = userId;
            request.timeStart = timeStart;
            request.timeEnd = timeEnd;
            ApiClient.editPermission(request, resultCallback);
        } else {
            final PermissionActionRequest request = new PermissionActionRequest();
            request.userId = userId;
            request.action = 1;
            request.permissionId = permissionId;
            request.timeStart = timeStart;
            request.timeEnd = timeEnd;
            RequestHelper.request("permission/response", request, resultCallback, new EmptyResponse());
        }
    }

    /**
     * The entry point for the full flow. It passes null time keys, so the picker is always
     * prefilled from the user's remaining allowance. A cancel reports false to the callback.
     */
    public static void requestPermission(Context context, String userId, User user, final Filter callback,
                                         final LoadingIndicator loadingIndicator, final String permissionId) {
        final DialogInterface.OnCancelListener late = new CancelCallback(callback);
        PermissionHelper.showLocationDialog(context, user, new ShareCallback(context, userId, user, callback, loadingIndicator, permissionId), late, null, null);
    }

}
