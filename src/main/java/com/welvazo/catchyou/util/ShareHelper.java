/*
 * Shares text to Weibo or Renren while a loading indicator is shown. For Weibo, the share image
 * named by ServerConfig is first copied from the assets to a local path, and the status is then
 * sent through ResultDispatcher with a WeiboShareHandler. For Renren, the text goes straight to
 * RenrenApi with a RenrenShareCallback. Both report the result to the optional listener and
 * dismiss the indicator when done.
 */
package com.welvazo.catchyou.util;

import android.app.Activity;
import android.os.Handler;

import com.welvazo.catchyou.ServerConfig;
import com.welvazo.sdk.callback.BiFilter;
import com.welvazo.sdk.file.FileUtility;
import com.welvazo.sdk.file.FileUtils;
import com.welvazo.sdk.util.ToastUtils;
import com.welvazo.social.renren.RenrenApi;
import com.welvazo.weibo.WeiboSession;
import com.welvazo.friends.ResultDispatcher;
import com.welvazo.uisdk.dialog.LoadingIndicator;

public final class ShareHelper {

    public static void shareToWeibo(final Activity context, final String content,
                                   final LoadingIndicator progress, final BiFilter listener) {

        final String fileName = ServerConfig.getShareImageName();
        final String filePath = FileUtils.createLocalPath(context, fileName);
        // The status is only sent once the asset copy succeeds. If the copy fails, the indicator
        // is dismissed, a toast explains why, and the listener gets (false, null) without any
        // network call.
        if (FileUtility.copyAsset(context, fileName, filePath)) {
            progress.show("分享中...");
            // The handler receives the send result as a Message and does the dismissing and
            // reporting.
            final Handler handler = new WeiboShareHandler(progress, context, listener);
            ResultDispatcher.sendStatus(WeiboSession.loadCredential(), content, filePath, handler);
        } else {
            progress.dismiss();
            ToastUtils.showToast("用于分享的微博图片拷贝失败");
            if (listener != null) {
                listener.accept(false, null);
            }
        }
    }

    public static void shareToRenren(final Activity context, final String content,
                              final LoadingIndicator progress, final BiFilter listener) {
        // No image is copied for Renren. The callback handles dismissal and reporting for every
        // outcome.
        progress.show("分享中...");
        final RenrenShareCallback callback = new RenrenShareCallback(progress, context, listener);
        RenrenApi.instance.share(callback, "http://app.example", content);
    }
}
