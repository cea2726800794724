/*
 * Loads an image from a local path, the disk cache or the network, and reports the outcome to a
 * WebImageListener through ImageViewHandler. loadImage chooses the source. A network load runs in
 * a Downloadable whose callbacks, via the two adapter Filters, post result and progress messages.
 * currentUrl and imageTask describe the one load in flight, and cancelDownload clears them before
 * a new load starts.
 */
package com.welvazo.sdk.http;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.welvazo.sdk.ContextHolder;
import com.welvazo.sdk.callback.Filter;
import com.welvazo.sdk.file.FileInfo;
import com.welvazo.sdk.file.FileUtility;
import com.welvazo.sdk.file.FileUtils;
import com.welvazo.sdk.http.download.DownloadTask;
import com.welvazo.sdk.http.download.DownloadThread;
import com.welvazo.sdk.http.download.Downloadable;
import com.welvazo.sdk.progress.Progress;
import com.welvazo.sdk.util.Logger;

public class WebImageView2 {

  WebImageListener listener = null;

  /**
   * URL of the download in progress, cleared by cancelDownload and by the handler when a result
   * arrives.
   */
  String currentUrl = null;

  Downloadable imageTask = null;

  private boolean cacheEnabled = true;

  protected Handler handler;

  Filter downloadCallback;

  Filter resultCallback;
  
  private boolean useLoader = true;
  
  private String pendingUrl = null;

  private int loaderType = 1;
  
  /**
   * Starts true, and forceRefresh only sets it true again; with caching on, an existing cached
   * file is then returned without a download.
   */
  private boolean forceReload = true;

  public WebImageView2() {
    handler = new ImageViewHandler(this);

    downloadCallback = new ProgressListenerAdapter(this);

    resultCallback = new ResultListenerAdapter(this);
  }

  public WebImageView2(WebImageListener listener) {
    this.listener = listener;

    handler = new ImageViewHandler(this);

    downloadCallback = new ProgressListenerAdapter(this);

    resultCallback = new ResultListenerAdapter(this);
  }

  /**
   * Returns a FileInfo, also posted as a result message, only when the image is available at once
   * from a local path or the cache. A network load returns null and reports later.
   */
  public final FileInfo loadImage(String url) {
    FileInfo info = null;

    pendingUrl = null;
    
    do {
      // A null URL or the literal text "null" cancels any current load, posts nothing and returns
      // null.
      if (url == null || url.equals("null")) {
        cancelDownload(false);
        Logger.logWithObject(this, "startDownload: null url");
        break;
      }

      // A repeat request for the URL already downloading is ignored, so the running task is not
      // restarted.
      if(currentUrl != null && currentUrl.equals(url) && imageTask != null && imageTask.isRunning()) {
        String message = "WebImageView:in downloading:" + url;
        Logger.logMarker();
        break;
      }

      Uri u = Uri.parse(url);

      boolean isWebUrl = false;
      // Only http, https and ftp count as network URLs; anything else, including a URL with no
      // scheme, is treated as a local file path.
      String scheme = u.getScheme();

      // adapt for file or http hybrid
      if (scheme == null || (!scheme.equals("http")
          && !scheme.equals("https") && !scheme.equals("ftp"))) {
        isWebUrl = false;
      } else {
        isWebUrl = true;
      }

      // adapt for file or http hybrid
      if (!isWebUrl) {

        cancelDownload(false);

        info = new FileInfo();
        info.setWholePath(url);
        info.setExists(FileUtility.isFileAvailable(url));
        info.setWebUrl(url);

        break;
      }

      if (cacheEnabled) {

        info = FileUtils.newFileInfo(ContextHolder.appContext, url, forceReload);
        if (forceReload && info.isExists()) {
          cancelDownload(false);
          break;
        }
      }

      cancelDownload(false);

      pendingUrl = url;

      if (useLoader) {
        cancelDownload(false);
        currentUrl = url;

        // Type 1, the default, uses DownloadTask; any other value uses DownloadThread.
        switch (loaderType) {
        case 1: {
          imageTask = new DownloadTask();
          break;
        }
        default: {
          imageTask = new DownloadThread();
          break;
        }
        }

        imageTask.start2(forceReload, url, downloadCallback, resultCallback);
        imageTask.startAsync();
      }

      // A started download reports asynchronously, so nothing is returned here even if a cache
      // entry was found.
      info = null;

    } while (false);

    if (info != null) {
      sendResultMessage(info);
    }

    return info;
  }
  
  public final void reset() {
    cancelDownload(true);
  }

  public final void setLoaderType(int type) {
    loaderType = type;
  }

  /**
   * onFailure fires only when failed is true and a download was in progress; reset passes true,
   * while loadImage passes false.
   */
  public final void cancelDownload(boolean failed) {

    String prevUrl = currentUrl;
    
    currentUrl = null;

    pendingUrl = null;

    if (imageTask != null) {
      imageTask.stopDownload();
      imageTask = null;
    }

    if(failed && prevUrl != null && listener != null) {
      listener.onFailure(prevUrl);
    }
  }

  protected final boolean sendProgressMessage(Progress progress) {
    Message message = new Message();
    message.what = 1;
    message.obj = progress;
    handler.sendMessage(message);
    
    return true;
  }

  protected boolean sendResultMessage(FileInfo info) {

    Message message = new Message();
    message.what = 0;
    message.obj = info;
    handler.sendMessage(message);

    return true;
  }

  public final void forceRefresh() {
    forceReload = true;
  }

  public final void setCacheEnabled(boolean cacheEnabled) {
    this.cacheEnabled = cacheEnabled;
  }

}
