/*
 * Connects a download to its AsyncImageLoader. Progress and failures go to the loader's listener;
 * a finished download starts the loader's decode task, and an unfinished one resets the loader.
 */
package com.welvazo.catchyou.view;

import android.util.Log;

import com.welvazo.sdk.http.WebImageListener;

final class DownloadCallback implements WebImageListener {

    final AsyncImageLoader loader;

    DownloadCallback(AsyncImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onProgress(int current, int total) {
        if (loader.listener != null)
            loader.listener.onProgress(current, total);
    }

    @Override
    public final void onFailure(String url) {
        loader.reset();
        if (loader.listener != null)
            loader.listener.onFailure(url);
    }

    @Override
    public final void onResult(boolean finished, String url, String localPath, Object result,
            boolean immediate) {
        // The listener hears of the finished download here, before decoding, and again from
        // onPostExecute when decoding succeeds.
        if (finished)
            loader.execute(new Void[] {});
        else {
            Log.e("AsyncImageViewLoader", "onDownloadFinish: failed");
            loader.reset();
        }
        if (loader.listener != null)
            loader.listener.onResult(finished, url, localPath, result, immediate);
    }
}
