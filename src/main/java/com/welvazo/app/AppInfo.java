package com.welvazo.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;

import com.welvazo.download.HttpFileDownloadManager;
import com.welvazo.graphics.image.ImageLoader;

import java.io.File;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The application and what it shares: its context and strings, the main-thread handler, a
 * background pool, the image loader and the file downloader (both with a disk cache under the
 * app's cache directory, made on first use).
 */
public final class AppInfo {

    private static final long IMAGE_CACHE_SIZE = 10L * 1024 * 1024;
    private static final long FILE_CACHE_SIZE = 20L * 1024 * 1024;

    private static Context context = null;
    private static Handler mainHandler = null;
    private static ExecutorService background = null;
    private static ImageLoader imageLoader = null;
    private static HttpFileDownloadManager fileDownloader = null;

    private AppInfo() {
    }

    static synchronized void init(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    static synchronized void shutdown() {
        if (background != null) {
            background.shutdown();
            background = null;
        }
    }

    public static Context getContext() {
        return context;
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }

    /** the application's label */
    public static String getAppName() {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    /** runs r on the main thread, later */
    public static void runOnMainThread(Runnable r) {
        Handler handler;
        synchronized (AppInfo.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            handler = mainHandler;
        }
        handler.post(r);
    }

    /** runs r on a background thread */
    public static void runInBackground(Runnable r) {
        ExecutorService pool;
        synchronized (AppInfo.class) {
            if (background == null) {
                background = Executors.newCachedThreadPool();
            }
            pool = background;
        }
        pool.execute(r);
    }

    public static synchronized HttpFileDownloadManager getFileDownloader() {
        if (fileDownloader == null) {
            fileDownloader = new HttpFileDownloadManager(context, new File(context.getCacheDir(), "files"),
                    FILE_CACHE_SIZE);
        }
        return fileDownloader;
    }

    public static synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(context, new File(context.getCacheDir(), "images"), IMAGE_CACHE_SIZE,
                    getFileDownloader());
        }
        return imageLoader;
    }

    /** url with the user's register id added as parameter id (after any # or ? already there) */
    public static String withRegisterId(String url, String registerId) {
        if (url == null || registerId == null || registerId.length() == 0) {
            return url;
        }
        char sep = url.indexOf('#') >= 0 || url.indexOf('?') >= 0 ? '&' : '?';
        return url + sep + "id=" + URLEncoder.encode(registerId);
    }
}
