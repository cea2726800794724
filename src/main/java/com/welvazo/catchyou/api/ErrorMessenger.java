/*
 * Turns API failures and plain strings into something the user sees: a long toast, a confirmation
 * dialog, or a log line when no dialog can be shown. showError is the main path: a null error
 * shows the default message, an SdkException is matched by its code to a dialog, and any other
 * throwable is toasted with its message appended. Dialogs are shown only when the Context is an
 * Activity; for any other Context the text is logged instead. The public methods catch every
 * Exception raised inside them and log it, so reporting an error never throws into the caller.
 */
package com.welvazo.catchyou.api;

import android.app.Activity;
import android.content.Context;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.util.ServerTime;
import com.welvazo.sdk.core.SdkException;
import com.welvazo.sdk.util.Logger;
import com.welvazo.sdk.util.ResourceUtil;
import com.welvazo.sdk.util.ToastUtils;
import com.welvazo.uisdk.dialog.ConfirmDialog;

public final class ErrorMessenger extends ApiClient {

    /**
     * Shows a string resource as a long toast; any exception from the toast is logged under the
     * tag "show ui message" instead of being rethrown, so a call made while handling one failure
     * cannot raise a second one.
     */
    public static void showMessage(Context context, int resId) {
        try {
            ToastUtils.showLongToast(context, resId);
        }
        catch (Exception e) {
            Logger.logExceptionWithTag(e, "show ui message");
        }
    }

    /**
     * Shows a titled dialog only when context is an Activity, since an Android dialog needs an
     * activity window; with an application or service context the title and message texts are
     * joined with no separator and written to the error log.
     */
    private static void showDialog(Context context, int titleId, int messageId) {
        if (context instanceof Activity) {
            ConfirmDialog.show(context, titleId, messageId);
        }
        else {
            Logger.logError(ResourceUtil.getStringResource(titleId) + ResourceUtil.getStringResource(messageId));
        }
    }

    /**
     * Reports error to the user with defaultMessageId as the fallback text. Dialog cases replace
     * the default message entirely, while toast cases put the default text first, then a colon and
     * CRLF, then details taken from the error.
     */
    public static void showError(Context context, int defaultMessageId, Throwable error) {
        try {
            // A null error carries no details, so only the default message is shown.
            if (error == null) {
                showMessage(context, defaultMessageId);
            }
            else if (error instanceof SdkException) {
                // handled stays false unless a switch case showed its own dialog; it decides
                // whether the generic toast after the switch is shown as well.
                boolean handled = false;
                SdkException ex = (SdkException) error;
                if (ex != null) {
                    // Server error codes; unmatched codes fall back to a toast with the raw error
                    switch (ex.getCode()) {
                        // Parameter and lookup errors use showApiErrorDialog, which gives them the
                        // shared api_error title and only picks the message resource.
                        case 10001:
                            showApiErrorDialog(context, R.string.MISSING_PARAMS);
                            handled = true;
                            break;
                        case 10002:
                            showApiErrorDialog(context, R.string.INVALID_PARAMS_TYPE);
                            handled = true;
                            break;
                        case 10003:
                            showApiErrorDialog(context, R.string.INVALID_PARAMS_SCOPE);
                            handled = true;
                            break;
                        case 10004:
                            showApiErrorDialog(context, R.string.NO_SUCH_USER);
                            handled = true;
                            break;
                        case 10005:
                            showApiErrorDialog(context, R.string.INVALID_PHONE_NUMBER);
                            handled = true;
                            break;
                        case 10006:
                            showApiErrorDialog(context, R.string.NO_SUCH_ID);
                            handled = true;
                            break;
                        // 10007 has its own title and message resources, so it goes through
                        // showDialog instead of the shared api_error title.
                        case 10007:
                            showDialog(context, R.string.SEND_SMS_FAILED_TITLE, R.string.SEND_SMS_FAILED_MSG);
                            handled = true;
                            break;
                        // 10008 sets handled to false, so it reaches the toast after the switch
                        // and shows the default text followed by the error's string form; 10010
                        // behaves the same way.
                        case 10008:
                            handled = false;
                            break;
                        case 10009:
                            // The only case with a side effect beyond showing a message:
                            // ServerTime.syncIfStale is called before the dialog, so the time
                            // check runs even if showing the dialog later fails.
                            ServerTime.syncIfStale();
                            showDialog(context, R.string.SECURE_CHECK_TIME_FAILED_TITLE, R.string.SECURE_CHECK_TIME_FAILED_MSG);
                            handled = true;
                            break;
                        case 10010:
                            handled = false;
                            break;
                        // 10011 and the three verification codes that follow (10021 to 10023) each
                        // show a dedicated title and message pair rather than the shared api_error
                        // title.
                        case 10011:
                            showDialog(context, R.string.REGISTER_REGISTERED_PHONE_TITLE, R.string.REGISTER_REGISTERED_PHONE_MSG);
                            handled = true;
                            break;
                        case 10021:
                            showDialog(context, R.string.VERIFY_EXPIRES_TIME_TITLE, R.string.VERIFY_EXPIRES_TIME_MSG);
                            handled = true;
                            break;
                        case 10022:
                            showDialog(context, R.string.VERIFY_NO_SUCH_CODE_TITLE, R.string.VERIFY_NO_SUCH_CODE_MSG);
                            handled = true;
                            break;
                        case 10023:
                            showDialog(context, R.string.VERIFY_MISMATCH_TITLE, R.string.VERIFY_MISMATCH_MSG);
                            handled = true;
                            break;
                        // 10024 and 10025 go back to the shared api_error title with a single
                        // message resource.
                        case 10024:
                            showApiErrorDialog(context, R.string.VERIFY_DELETE_PASSWORD_FAILED);
                            handled = true;
                            break;
                        case 10025:
                            showApiErrorDialog(context, R.string.VERIFY_CREATE_USER_FAILED);
                            handled = true;
                            break;
                        // 10032 is the last code with its own title and message; every case after
                        // it uses showApiErrorDialog.
                        case 10032:
                            showDialog(context, R.string.LOGIN_PHONE_PWD_MISMATCH_TITLE, R.string.LOGIN_PHONE_PWD_MISMATCH_MSG);
                            handled = true;
                            break;
                        case 10033:
                            showApiErrorDialog(context, R.string.LOGIN_WEIBO_FAILED);
                            handled = true;
                            break;
                        case 10034:
                            showApiErrorDialog(context, R.string.LOGIN_GET_TOKEN_FAILED);
                            handled = true;
                            break;
                        case 10035:
                            showApiErrorDialog(context, R.string.LOGIN_UPDATE_TOKEN_FAILED);
                            handled = true;
                            break;
                        case 10036:
                            showApiErrorDialog(context, R.string.WEIBO_REGISTER_FAILED);
                            handled = true;
                            break;
                        case 10037:
                            showApiErrorDialog(context, R.string.LOGIN_RENREN_FAILED);
                            handled = true;
                            break;
                        case 10038:
                            showApiErrorDialog(context, R.string.RENREN_REGISTER_FAILED);
                            handled = true;
                            break;
                        case 10039:
                            showApiErrorDialog(context, R.string.LOGIN_ID_PWD_MISMATCH);
                            handled = true;
                            break;
                        case 10042:
                            showApiErrorDialog(context, R.string.EDIT_INVALID_FORMAT);
                            handled = true;
                            break;
                        case 10043:
                            showApiErrorDialog(context, R.string.EDIT_UPLOAD_FAILED);
                            handled = true;
                            break;
                        case 10044:
                            showApiErrorDialog(context, R.string.EDIT_NO_NEW_PASSWORD);
                            handled = true;
                            break;
                        case 10045:
                            showApiErrorDialog(context, R.string.EDIT_OLD_PASSWORD_ERROR);
                            handled = true;
                            break;
                        case 10046:
                            showApiErrorDialog(context, R.string.EDIT_FAILED);
                            handled = true;
                            break;
                        // The binding codes have gaps, for example 10054 to 10060 are not matched;
                        // any code without a case, inside a range or not, leaves handled false and
                        // is toasted with the default text.
                        case 10051:
                            showApiErrorDialog(context, R.string.BIND_BY_ME);
                            handled = true;
                            break;
                        case 10052:
                            showApiErrorDialog(context, R.string.BIND_BY_OTHER);
                            handled = true;
                            break;
                        case 10053:
                            showApiErrorDialog(context, R.string.BIND_FAILED);
                            handled = true;
                            break;
                        case 10061:
                            showApiErrorDialog(context, R.string.BIND_BY_OTHER2);
                            handled = true;
                            break;
                        case 10062:
                            showApiErrorDialog(context, R.string.BIND_VERIFY_FAILED);
                            handled = true;
                            break;
                        case 10063:
                            showApiErrorDialog(context, R.string.BIND_RENREN_BINDED);
                            handled = true;
                            break;
                        case 10064:
                            showApiErrorDialog(context, R.string.BIND_RENREN_FAILED);
                            handled = true;
                            break;
                        case 10065:
                            showApiErrorDialog(context, R.string.BIND_WEIBO_BINDED);
                            handled = true;
                            break;
                        case 10066:
                            showApiErrorDialog(context, R.string.BIND_WEIBO_FAILED);
                            handled = true;
                            break;
                        case 10067:
                            showApiErrorDialog(context, R.string.BIND_NO_BIND);
                            handled = true;
                            break;
                        case 10068:
                            showApiErrorDialog(context, R.string.BIND_FAILED2);
                            handled = true;
                            break;
                        case 10071:
                            showApiErrorDialog(context, R.string.UNBIND_INVALID_TYPE);
                            handled = true;
                            break;
                        case 10072:
                            showApiErrorDialog(context, R.string.UNBIND_FAILED);
                            handled = true;
                            break;
                        case 10081:
                            showApiErrorDialog(context, R.string.FORGET_NO_DEVICE_ID);
                            handled = true;
                            break;
                        case 10082:
                            showApiErrorDialog(context, R.string.FORGET_NO_SUCH_PHONE);
                            handled = true;
                            break;
                        case 10091:
                            showApiErrorDialog(context, R.string.USER_STATUS_UPDATE_FAILED);
                            handled = true;
                            break;
                        // The 2xxxx codes map one to one onto resources named RELATION_; a new
                        // server code needs both a case here and a string resource, or it falls
                        // back to the toast.
                        case 20001:
                            showApiErrorDialog(context, R.string.RELATION_BLACKED);
                            handled = true;
                            break;
                        case 20002:
                            showApiErrorDialog(context, R.string.RELATION_ALREADY_FRIEND);
                            handled = true;
                            break;
                        case 20003:
                            showApiErrorDialog(context, R.string.RELATION_NOT_FRIEND);
                            handled = true;
                            break;
                        case 20004:
                            showApiErrorDialog(context, R.string.RELATION_REQUEST_FAILED);
                            handled = true;
                            break;
                        case 20005:
                            showApiErrorDialog(context, R.string.RELATION_FAILED);
                            handled = true;
                            break;
                        case 20011:
                            showApiErrorDialog(context, R.string.RELATION_NO_SUCH_REQUEST);
                            handled = true;
                            break;
                        case 20012:
                            showApiErrorDialog(context, R.string.RELATION_MY_UID_MISMATCH);
                            handled = true;
                            break;
                        case 20015:
                            showApiErrorDialog(context, R.string.RELATION_UPDATE_FAILED);
                            handled = true;
                            break;
                        case 20016:
                            showApiErrorDialog(context, R.string.RELATION_ADD_FRIEND_FAILED);
                            handled = true;
                            break;
                        case 20021:
                            showApiErrorDialog(context, R.string.RELATION_CANT_NOTE);
                            handled = true;
                            break;
                        case 20022:
                            showApiErrorDialog(context, R.string.RELATION_NOTE_FAILED);
                            handled = true;
                            break;
                        case 20031:
                            showApiErrorDialog(context, R.string.RELATION_BLACK_FAILED);
                            handled = true;
                            break;
                        case 20051:
                            showApiErrorDialog(context, R.string.RELATION_CANNOT_DELETE);
                            handled = true;
                            break;
                        case 20052:
                            showApiErrorDialog(context, R.string.RELATION_DELETE_FAILED);
                            handled = true;
                            break;
                        case 20061:
                            showApiErrorDialog(context, R.string.RELATION_CANNOT_MARK);
                            handled = true;
                            break;
                        case 20063:
                            showApiErrorDialog(context, R.string.RELATION_MARK_FAILED);
                            handled = true;
                            break;
                        case 20071:
                            showApiErrorDialog(context, R.string.RELATION_CANT_UNMARK);
                            handled = true;
                            break;
                        case 20072:
                            showApiErrorDialog(context, R.string.RELATION_NO_MARK);
                            handled = true;
                            break;
                        case 20073:
                            showApiErrorDialog(context, R.string.RELATION_UNMARK_FAILED);
                            handled = true;
                            break;
                        case 20081:
                            showApiErrorDialog(context, R.string.RELATION_MATCH_IDS_EMPTY);
                            handled = true;
                            break;
                        // The 3xxxx codes map to PERMISSION_ resources and the 4xxxx codes to TAG_
                        // resources; like every case above that shows a dialog, each sets handled
                        // so no toast follows.
                        case 30003:
                            showApiErrorDialog(context, R.string.PERMISSION_REQUEST_FAILED);
                            handled = true;
                            break;
                        case 30004:
                            showApiErrorDialog(context, R.string.PERMISSION_FAILED);
                            handled = true;
                            break;
                        case 30011:
                            showApiErrorDialog(context, R.string.PERMISSION_NO_SUCH_PID);
                            handled = true;
                            break;
                        case 30012:
                            showApiErrorDialog(context, R.string.PERMISSION_RESPONSE_FAILED);
                            handled = true;
                            break;
                        case 30013:
                            showApiErrorDialog(context, R.string.PERMISSION_PERMISSION_UPDATE_FAILED);
                            handled = true;
                            break;
                        case 30021:
                            showApiErrorDialog(context, R.string.PERMISSION_EDIT_UPDATE_FAILED);
                            handled = true;
                            break;
                        case 30022:
                            showApiErrorDialog(context, R.string.PERMISSION_EDIT_FAILED);
                            handled = true;
                            break;
                        case 40001:
                            showApiErrorDialog(context, R.string.TAG_CREATE_FAILED);
                            handled = true;
                            break;
                        case 40011:
                            showApiErrorDialog(context, R.string.TAG_EDIT_FAILED);
                            handled = true;
                            break;
                        case 40021:
                            showApiErrorDialog(context, R.string.TAG_DELETE_FAILED);
                            handled = true;
                            break;
                    }
                }

                // Reached for codes with no case and for 10008 and 10010; for a default text "Load
                // failed" the toast reads "Load failed:" then CRLF, then the exception's toString,
                // which for a plain Throwable is its class name and message.
                if (!handled) {
                    ToastUtils.showLongToast(context, ResourceUtil.getStringResource(defaultMessageId) + ":\r\n" + error.toString());
                }
            }
            else {
                // Throwables that are not SdkException are described by getMessage rather than
                // toString, so their class name is not shown to the user.
                String message = error.getMessage();
                // Any message containing "Host is unresolved" anywhere is swapped for the fixed
                // escaped text literal, which is still shown after the default text and the colon.
                if (message != null && message.indexOf("Host is unresolved") >= 0) {
                    message = "\u7f51\u7edc\u65e0\u6cd5\u8fde\u63a5";
                }
                // A throwable without a message yields only the default text, with no trailing
                // colon.
                if (message == null) {
                    ToastUtils.showLongToast(context, ResourceUtil.getStringResource(defaultMessageId));
                }
                else {
                    ToastUtils.showLongToast(context, ResourceUtil.getStringResource(defaultMessageId) + ":\r\n" + message);
                }
            }
        }
        catch (Exception e) {
            // Any exception from building or displaying the text, in any branch above, is logged
            // here under the same tag as the other helpers instead of reaching the caller.
            Logger.logExceptionWithTag(e, "show ui message");
        }
    }

    /**
     * Same as showMessage but for text that is already a String, such as one composed by the
     * caller.
     */
    public static void showText(Context context, String text) {
        try {
            ToastUtils.showLongToast(context, text);
        }
        catch (Exception e) {
            Logger.logExceptionWithTag(e, "show ui message");
        }
    }

    /**
     * Single-message variant of showDialog: the title is always R.string.api_error, and for a
     * non-Activity context only the message text is logged, without the title.
     */
    private static void showApiErrorDialog(Context context, int msgId) {
        if (context instanceof Activity) {
            ConfirmDialog.show(context, R.string.api_error, msgId);
        }
        else {
            Logger.logError(ResourceUtil.getStringResource(msgId));
        }
    }
}
