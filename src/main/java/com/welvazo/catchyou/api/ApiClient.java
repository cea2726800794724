/*
 * Static entry points that map each server operation to a relative API path, a request object and
 * a newly created result parser, and hand all three to RequestHelper, which adds the login flag
 * and sends the call through RequestSigner. Account calls that must work before credentials exist
 * (bind, edit, forget, login, register, verify and server time) pass needLogin false. Every other
 * call goes through request, upload or requestFuture, which demand a stored user id and token.
 * Each method builds a fresh parser per call, so no response state is shared between requests.
 * Callers get a RequestHandle, except from getUnreadMessageCountAsync, which returns the
 * StoppableThread running the request.
 */
package com.welvazo.catchyou.api;

import com.welvazo.catchyou.api.protocol.account.AccountBindingResponse;
import com.welvazo.catchyou.api.protocol.account.AvatarResponse;
import com.welvazo.catchyou.api.protocol.account.BindAccountRequest;
import com.welvazo.catchyou.api.protocol.account.ChangePasswordRequest;
import com.welvazo.catchyou.api.protocol.account.LoginRequest;
import com.welvazo.catchyou.api.protocol.account.LoginResponse;
import com.welvazo.catchyou.api.protocol.account.LoginSessionResponse;
import com.welvazo.catchyou.api.protocol.account.RegisterRequest;
import com.welvazo.catchyou.api.protocol.account.SendCodeRequest;
import com.welvazo.catchyou.api.protocol.account.UserStatusRequest;
import com.welvazo.catchyou.api.protocol.account.VerifyCodeResponse;
import com.welvazo.catchyou.api.protocol.base.EmptyResponse;
import com.welvazo.catchyou.api.protocol.base.FieldResponse;
import com.welvazo.catchyou.notice.attachment.AttachmentRequest;
import com.welvazo.catchyou.notice.attachment.MediaNotice;
import com.welvazo.catchyou.notice.parser.NoticeManager;
import com.welvazo.catchyou.notice.parser.PermissionNotice;
import com.welvazo.catchyou.notice.parser.TimestampRequest;
import com.welvazo.catchyou.api.permission.MessageSearchRequest;
import com.welvazo.catchyou.api.permission.NotifySettingRequest;
import com.welvazo.catchyou.api.permission.PermissionRequest;
import com.welvazo.catchyou.api.profile.ConfigTask;
import com.welvazo.catchyou.api.profile.FieldsFlagRequest;
import com.welvazo.catchyou.api.profile.ProfileTask;
import com.welvazo.catchyou.api.profile.RelationListTask;
import com.welvazo.catchyou.api.match.MatchIdsRequest;
import com.welvazo.catchyou.api.match.MatchMapTask;
import com.welvazo.catchyou.api.match.MatchMessageRequest;
import com.welvazo.catchyou.api.match.RequestIdRequest;
import com.welvazo.catchyou.api.search.KeywordRequest;
import com.welvazo.catchyou.api.feedback.DeviceInfoRequest;
import com.welvazo.catchyou.api.tag.TagDataRequest;
import com.welvazo.catchyou.api.tag.TagIdRequest;
import com.welvazo.catchyou.notice.request.UserIdRequest;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.api.RequestHandle;
import com.welvazo.sdk.push.ThrottledTask;
import com.welvazo.sdk.thread.StoppableThread;

import java.io.File;
import java.util.HashMap;

public class ApiClient {

    /**
     * Passes needLogin false so binding can be sent when AccountManager holds no user id or token;
     * the signer then simply omits my_uid instead of rejecting the call.
     */
    public static RequestHandle bindAccount(
            BindAccountRequest request, ApiCallback callback) {
        return RequestHelper.requestWithLogin("account/bind", request, callback, new AccountBindingResponse(), false);
    }

    public static RequestHandle editAccount(
            ChangePasswordRequest request, ApiCallback callback, ThrottledTask pushListener) {
        // A file map is built only when an avatar was chosen; otherwise a null map is passed, so
        // an edit without a new picture takes the same upload path with no file entry.
        HashMap<String, File> files = request.avatarFile == null ? null : new HashMap<String, File>(1);
        if (files != null) {
            // The map key travels with the file to the upload call; editAccount uses "avatar"
            // where uploadFile uses "file", so the two must not be swapped.
            files.put("avatar", request.avatarFile);
        }
        // pushListener is handed to the upload call unchanged, and needLogin false lets this edit
        // run without stored credentials, like the other account calls.
        return RequestHelper.uploadWithLogin("account/edit", request, files, pushListener, callback, new AvatarResponse(), false);
    }

    public static RequestHandle forgetPassword(
            SendCodeRequest request, ApiCallback callback) {
        return RequestHelper.requestWithLogin("account/forget", request, callback, new VerifyCodeResponse(), false);
    }

    public static RequestHandle getAccountStatus(
            UserStatusRequest request, ApiCallback callback) {
        // Unlike the other account calls, the status check goes through request, so the signer
        // throws an ApiException when no user id or token is stored.
        return RequestHelper.request("account/status", request, callback, new EmptyResponse());
    }

    public static RequestHandle login(RegisterRequest request, ApiCallback callback) {
        return RequestHelper
                .requestWithLogin("account/login", request, callback, new LoginResponse(), false);
    }

    public static RequestHandle register(
            SendCodeRequest request, ApiCallback callback) {
        return RequestHelper.requestWithLogin("account/register", request, callback, new VerifyCodeResponse(), false);
    }

    public static RequestHandle uploadFile(
            AttachmentRequest request, ApiCallback callback, ThrottledTask pushListener) {
        // Same pattern as editAccount: with request.file null the upload is sent with a null file
        // map, otherwise with one entry under "file".
        HashMap<String, File> files = request.file == null ? null : new HashMap<String, File>(1);
        if (files != null) {
            files.put("file", request.file);
        }
        // Uses upload rather than uploadWithLogin, so file uploads always require a logged-in
        // user.
        return RequestHelper.upload("file/upload", request, files, pushListener, callback, new MediaNotice());
    }

    public static RequestHandle getServerTime(ApiCallback callback) {
        // No request object is given, so requestWithLogin substitutes an empty Bundle and only the
        // login flag and the signer's own fields are sent. The parser is constructed with the
        // field name svr_timestamp.
        return RequestHelper.requestWithLogin("system/time", null, callback, new FieldResponse("svr_timestamp"), false);
    }

    /**
     * Same path and parser as getUnreadMessageCount, but sent through requestFuture, which always
     * requires login and returns the StoppableThread running the call instead of a RequestHandle.
     */
    public static StoppableThread getUnreadMessageCountAsync(
            TimestampRequest request, ApiCallback callback) {
        return RequestHelper.requestFuture("notice/unread_message_count", request, callback, new NoticeManager());
    }

    public static RequestHandle getUnreadMessageCount(
            TimestampRequest request, ApiCallback callback) {
        return RequestHelper.request("notice/unread_message_count", request, callback, new NoticeManager());
    }

    public static RequestHandle getUnreadPermissionCount(
            TimestampRequest request, ApiCallback callback) {
        return RequestHelper.request("notice/unread_permission", request, callback, new PermissionNotice());
    }

    public static RequestHandle editPermission(
            NotifySettingRequest request, ApiCallback callback) {
        return RequestHelper.request("permission/edit", request, callback, new EmptyResponse());
    }

    public static RequestHandle requestPermission(
            MessageSearchRequest request, ApiCallback callback) {
        return RequestHelper.request("permission/request", request, callback, new PermissionRequest());
    }

    /**
     * Shared by fetchAllFriends and getFriends; being private, it is reached only through those
     * two entry points.
     */
    private static RequestHandle getFriendsWithFields(
            FieldsFlagRequest request, ApiCallback callback) {
        return RequestHelper.request("profile/friends", request, callback, new RelationListTask());
    }

    public static RequestHandle getMyProfile(ApiCallback callback) {
        return RequestHelper.request("profile/myself", null, callback, new ProfileTask());
    }

    public static RequestHandle getUserProfile(
            UserIdRequest request, ApiCallback callback) {
        return RequestHelper.request("profile/user", request, callback, new ConfigTask());
    }

    public static RequestHandle matchRelation(
            MatchIdsRequest request, ApiCallback callback) {
        return RequestHelper.request("relation/match", request, callback, new MatchMapTask());
    }

    public static RequestHandle markRelation(
            UserIdRequest request, ApiCallback callback) {
        return RequestHelper.request("relation/mark", request, callback, new EmptyResponse());
    }

    public static RequestHandle requestRelation(
            MatchMessageRequest request, ApiCallback callback) {
        return RequestHelper.request("relation/request", request, callback, new RequestIdRequest());
    }

    public static RequestHandle unblockRelation(
            UserIdRequest request, ApiCallback callback) {
        return RequestHelper.request("relation/unblack", request, callback, new EmptyResponse());
    }

    public static RequestHandle unmarkRelation(
            UserIdRequest request, ApiCallback callback) {
        return RequestHelper.request("relation/unmark", request, callback, new EmptyResponse());
    }

    public static RequestHandle search(
            KeywordRequest request, ApiCallback callback) {
        // Search results are parsed with RelationListTask, the same parser type used for the
        // friends list.
        return RequestHelper.request("search/search", request, callback, new RelationListTask());
    }

    public static RequestHandle submitFeedback(
            DeviceInfoRequest request, ApiCallback callback) {
        return RequestHelper.request("system/feedback", request, callback, new EmptyResponse());
    }

    public static RequestHandle verifyAccount(
            LoginRequest request, ApiCallback callback) {
        return RequestHelper.requestWithLogin("account/verify", request, callback, new LoginSessionResponse(), false);
    }

    public static RequestHandle deleteTag(
            TagIdRequest request, ApiCallback callback) {
        return RequestHelper.request("tag/delete", request, callback, new EmptyResponse());
    }

    public static RequestHandle editTag(
            TagDataRequest request, ApiCallback callback) {
        return RequestHelper.request("tag/edit", request, callback, new EmptyResponse());
    }

    public static RequestHandle fetchAllFriends(ApiCallback callback) {
        // buildFields is called before sending so the friends request carries that field
        // selection; getFriends, by contrast, sends no request object at all.
        FieldsFlagRequest request = new FieldsFlagRequest();
        request.buildFields();
        return ApiClient.getFriendsWithFields(request, callback);
    }

    public static RequestHandle getFriends(ApiCallback callback) {
        // A null request becomes an empty Bundle in requestWithLogin, so this fetches friends with
        // only the signer's parameters.
        return ApiClient.getFriendsWithFields(null, callback);
    }
}
