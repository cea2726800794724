/*
 * Loads a bitmap for an ImageView from a local or downloaded file and decodes it off the UI
 * thread. Decoded results go into one process-wide LRU cache that all loaders share. Each static
 * load call builds a new loader whose constructor tries the cache first: on a hit the view is set
 * at once; on a miss, startLoad either runs the AsyncTask on the existing file or downloads it
 * through WebImageView2, whose DownloadCallback then starts the same task. doInBackground picks
 * the fixed-size crop path or the sampled decode. onPostExecute caches the result, shows it only
 * if the view's loader-key tag still matches, notifies the listener and resets.
 */
package com.welvazo.catchyou.view;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.welvazo.catchyou.R;
import com.welvazo.sdk.ContextHolder;
import com.welvazo.sdk.file.FileUtility;
import com.welvazo.sdk.file.FileUtils;
import com.welvazo.sdk.http.WebImageListener;
import com.welvazo.sdk.http.WebImageView2;
import com.welvazo.sdk.util.BitmapUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public final class AsyncImageLoader extends AsyncTask {

    /**
     * Shared by every loader and keyed by cacheKey; created lazily in loadFromCache and set back
     * to null by clearCache, so code touching it must allow for null.
     */
    private static LruCache cache = null;

    private String cacheKey = null;

    /**
     * Weak so a pending decode or download does not keep the view reachable; onPostExecute skips
     * the update when the reference has been cleared.
     */
    private WeakReference viewRef = null;

    private String url = null;

    private String localPath = null;

    /**
     * Used as decodeBitmap's reqCompSize, which selects round or round-corner output, and as the
     * toRoundCornerBitmap argument in the crop path.
     */
    private int reqWidth = -1;

    /**
     * Pixel budget passed as decodeBitmap's resetMaxPixels; zero or negative decodes at full size.
     */
    private int reqHeight = -1;

    /**
     * Both must be positive to select the crop path in doInBackground; the four-argument
     * constructor leaves them at -1.
     */
    private int fixedWidth = -1;

    private int fixedHeight = -1;

    /**
     * Carries the decoded result from doInBackground to onPostExecute.
     */
    private Bitmap bitmap = null;

    /**
     * Package-visible so DownloadCallback can forward progress and results to it.
     */
    WebImageListener listener = null;

    private boolean fromCache = false;

    /**
     * The key separates one URL requested with different options, e.g. reqWidth 8 and reqHeight
     * 40000 append _r_8_p_40000. On a hit, reset has already cleared cacheKey, so the tag becomes
     * null and an older pending loader for this view will not overwrite the cached image.
     */
    private AsyncImageLoader(ImageView view, String url, int reqWidth, int reqHeight) {
        this.url = FileUtils.addHttpPrefix(url);
        StringBuilder sb = new StringBuilder(this.url);
        if (reqWidth > 0)
            sb.append("_r_" + reqWidth);
        if (reqHeight > 0)
            sb.append("_p_" + reqHeight);
        this.cacheKey = sb.toString();
        if (!this.loadFromCache(view)) {
            Log.v("AsyncImageViewLoader", "AsyncImageViewLoader: cache miss");
            this.viewRef = new WeakReference(view);
            // startLoad checks this path to decide between decoding directly and downloading
            // first.
            this.localPath = FileUtils.getLocalCachePath2(view.getContext(), this.url, false);
            this.reqWidth = reqWidth;
            this.reqHeight = reqHeight;
        }
        else
            Log.v("AsyncImageViewLoader", "AsyncImageViewLoader: cache hit");
        view.setTag(R.string.view_tag_loader_key, this.cacheKey);
    }

    /**
     * Same flow for the crop path; _s_ is appended only when both fixed sizes are positive, the
     * same condition doInBackground tests.
     */
    private AsyncImageLoader(ImageView view, String url, int reqWidth, int fixedWidth, int fixedHeight) {
        this.url = FileUtils.addHttpPrefix(url);
        StringBuilder sb = new StringBuilder(this.url);
        if (reqWidth > 0)
            sb.append("_r_" + reqWidth);
        if (fixedWidth > 0 && fixedHeight > 0)
            sb.append("_s_" + fixedWidth + "x" + fixedHeight);
        this.cacheKey = sb.toString();
        if (!this.loadFromCache(view)) {
            Log.v("AsyncImageViewLoader", "AsyncImageViewLoader: cache miss");
            this.viewRef = new WeakReference(view);
            this.localPath = FileUtils.getLocalCachePath2(view.getContext(), this.url, false);
            this.reqWidth = reqWidth;
            this.fixedWidth = fixedWidth;
            this.fixedHeight = fixedHeight;
        }
        else
            Log.v("AsyncImageViewLoader", "AsyncImageViewLoader: cache hit");
        view.setTag(R.string.view_tag_loader_key, this.cacheKey);
    }

    /**
     * Uses the square root of the pixel ratio because the sample size divides both width and
     * height. Example: 4,000,000 real pixels against 250,000 gives ratio 16 and root 4; anything
     * rounding below 2, including a smaller image, gives 1.
     */
    private static int calculateSampleSize(int realPixels, int reqPixels) {
        int sampleSize2 = (int) Math.round(Math.sqrt(realPixels * 1.0f / reqPixels));
        if (sampleSize2 > 1) {
            return sampleSize2;
        }
        return 1;
    }

    private static Bitmap getCachedBitmap(String cacheKey) {
        Bitmap localCopy = (Bitmap) cache.get(cacheKey);
        return localCopy;
    }

    /**
     * Two passes when reqPixels is positive: bounds only, then a decode with the computed
     * inSampleSize. Asset paths are decoded whole and always made round. Any exception, such as a
     * missing file, yields null.
     */
    private static Bitmap decodeFile(String localPath, int reqPixels) {
        Log.d("AsyncImageViewLoader", "loadBitmap 2: localPath " + localPath);
        Bitmap bitmap = null;
        if (FileUtils.isAssetPath(localPath)) {
            bitmap = BitmapUtil.decodeAsset(ContextHolder.appContext, localPath);
            bitmap = BitmapUtil.toRoundBitmap(bitmap);
        }
        else {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            try {
                InputStream is = new FileInputStream(localPath);
                if (reqPixels <= 0) {
                    bitmap = BitmapFactory.decodeStream(is, null, options);
                } else {
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(is, null, options);
                    options.inSampleSize = calculateSampleSize
                            (options.outWidth * options.outHeight, reqPixels);
                    options.inJustDecodeBounds = false;
                    // The bounds pass consumed the stream, so the file is reopened for the real
                    // decode.
                    is.close();
                    is = new FileInputStream(localPath);
                    bitmap = BitmapFactory.decodeStream(is, null, options);
                    int realWidth = options.outWidth;
                    int realHeight = options.outHeight;
                }
                is.close();
            } catch (Exception e) {
                Log.e("AsyncImageViewLoader", "loadBitmap: " + e.getMessage(), e);
                bitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * Decodes with a budget of width*height pixels, scales so the image covers the target while
     * keeping its aspect ratio, then crops from the top-left corner. Example: target 200x100
     * (ratio 2) and a 400x400 decode (ratio 1) scale to 200x200 and keep the top 200x100.
     */
    private static Bitmap decodeFixedSize(String imgPath, int width, int height) {
        Log.d("AsyncImageViewLoader", "loadFixedBitmap: localPath " + imgPath);
        Bitmap result = null;
        Bitmap bitmap = decodeFile(imgPath, width * height);
        if (bitmap == null) {
            Log.e("AsyncImageViewLoader", "loadFixedBitmap: error");
            return result;
        }
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        float ratio = width * 1.0f / height;
        float bmpRatio = bmpWidth * 1.0f / bmpHeight;
        // 横向填充，纵向部分拿掉
        boolean isFillw = ratio >= bmpRatio;
        if (isFillw) {
            int fillh = (int) (width / bmpRatio);
            bitmap = Bitmap.createScaledBitmap(bitmap, width, fillh, false);
        }
        // 纵向填充，横向部分拿掉
        else if (ratio < bmpRatio) {
            int fillw = (int) (bmpRatio * height);
            bitmap = Bitmap.createScaledBitmap(bitmap, fillw, height, false);
        }
        if (bitmap == null) {
            Log.e("AsyncImageViewLoader", "loadFixedBitmap: error");
            return result;
        }
        // Clamping keeps createBitmap in bounds if the truncating casts above leave a side shorter
        // than the target; the check below only logs such a mismatch.
        try {
            result = Bitmap.createBitmap(bitmap, 0, 0, width > bitmap.getWidth() ? bitmap.getWidth()
                    : width, height > bitmap.getHeight() ? bitmap.getHeight() : height);
        } catch (Exception e) {
            Log.e("AsyncImageViewLoader", "loadFixedBitmap: error", e);
            return result;
        }
        if (result == null)
            Log.e("AsyncImageViewLoader", "loadFixedBitmap: error");
        else
            // Check
            if (result.getWidth() != width || result.getHeight() != height)
                Log.e("AsyncImageViewLoader", "loadFixedBitmap: size error, required "
                        + width + " " + height + " result " + result.getWidth() + " "
                        + result.getHeight());
        return result;
    }

    /**
     * The next loadFromCache builds a fresh cache; a task finishing in between finds null and
     * skips caching.
     */
    public static void clearCache() {
        if (cache != null) {
            cache.evictAll();
            cache = null;
        }
    }

    /**
     * The cache limit is a quarter of the memory class, in bytes to match BitmapLruCache.sizeOf: a
     * class of 64 gives 16,777,216. On a hit it shows the bitmap, then resets but keeps the URL so
     * startLoad can report it.
     */
    private boolean loadFromCache(ImageView view) {
        Context context = view.getContext();
        if (cache == null) {
            final int memClass = ((ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
            final int cacheSize = 1024 * 1024 * memClass / 4;
            cache = new BitmapLruCache(cacheSize);
        }
        bitmap = getCachedBitmap(this.cacheKey);
        if (bitmap == null) {
            fromCache = false;
            return false;
        }
        fromCache = true;
        view.setImageBitmap(bitmap);
        String hitUrl = this.url;
        reset();
        this.url = hitUrl;
        return true;
    }

    /**
     * reqHeight is passed on unchanged as the pixel budget.
     */
    public static boolean load(ImageView imageTarget, String url, int reqHeight) {
        if (imageTarget != null && url != null) {
            // 12345 makes decodeBitmap apply the one-argument rounding
            return AsyncImageLoader.load(imageTarget, url, 12345, reqHeight);
        }
        return false;
    }

    /**
     * Returns true only for a cache hit; false means bad arguments or a result that arrives later
     * through the view and listener.
     */
    public static boolean load(ImageView imageTarget, String url, int reqWidth, int reqHeight) {
        if (imageTarget != null && url != null) {
            AsyncImageLoader loader = new AsyncImageLoader(imageTarget, url, reqWidth, reqHeight);
            return loader.startLoad();
        } else
            return false;
    }

    public static boolean load(ImageView imageTarget, String url, int reqWidth, int fixedWidth,
            int fixedHeight) {
        if (imageTarget != null && url != null) {
            AsyncImageLoader loader = new AsyncImageLoader(imageTarget, url, reqWidth, fixedWidth,
                    fixedHeight);
            return loader.startLoad();
        } else
            return false;
    }

    public static boolean load(ImageView imageTarget, String url, int reqWidth, int fixedWidth,
            int fixedHeight, WebImageListener l) {
        if (imageTarget != null && url != null) {
            AsyncImageLoader loader = new AsyncImageLoader(imageTarget, url, reqWidth, fixedWidth,
                    fixedHeight);
            // Set before startLoad so the synchronous cache-hit report inside startLoad reaches
            // it.
            loader.listener = l;
            return loader.startLoad();
        } else
            return false;
    }

    public static boolean load(ImageView imageTarget, String url, int reqWidth, int reqHeight,
            WebImageListener l) {
        Log.v("AsyncImageViewLoader", "AsyncImageViewLoader 1: " + url);
        if (imageTarget != null && url != null) {
            AsyncImageLoader loader = new AsyncImageLoader(imageTarget, url, reqWidth, reqHeight);
            loader.listener = l;
            return loader.startLoad();
        }
        else
            return false;
    }

    /**
     * Example: 2000x1500 with max 1,000,000 gives ratio 3, root about 1.73, rounded to 2, so
     * 1000x750; sizes within the budget come back unchanged.
     */
    public static int[] scaleSize(int width, int height, int maxPixels) {
        int[] result = new int[] {
                width, height
        };
        int pixels = width * height;
        if (pixels > maxPixels) {
            int divisor = calculateSampleSize(pixels, maxPixels);
            result[0] = result[0] / divisor;
            result[1] = result[1] / divisor;
        }
        return result;
    }

    /**
     * Like decodeFile, but it rescales when the decoded size misses the intended one, then rounds
     * by reqCompSize: 12345 round, other positive values round corners, zero or less none.
     */
    private static Bitmap decodeBitmap(String path, int reqCompSize, int resetMaxPixels) {
        Log.d("AsyncImageViewLoader", "loadBitmap: localPath " + path);
        Bitmap bitmap = null;
        if (FileUtils.isAssetPath(path)) {
            bitmap = BitmapUtil.decodeAsset(ContextHolder.appContext, path);
            bitmap = BitmapUtil.toRoundBitmap(bitmap);
        } else {
            final BitmapFactory.Options o = new BitmapFactory.Options();
            try {
                InputStream is = new FileInputStream(path);
                if (resetMaxPixels <= 0) {
                    bitmap = BitmapFactory.decodeStream(is, null, o);
                } else {
                    o.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(is, null, o);
                    int realWidth = o.outWidth;
                    int realHeight = o.outHeight;
                    o.inSampleSize = calculateSampleSize(realWidth * realHeight, resetMaxPixels);
                    o.inJustDecodeBounds = false;
                    is.close();
                    is = new FileInputStream(path);
                    bitmap = BitmapFactory.decodeStream(is, null, o);
                    int realWidth2 = o.outWidth;
                    int realHeight2 = o.outHeight;
                    // BitmapFactory may round inSampleSize down to a power of two, so a 3000-wide
                    // image with sample size 3 may decode at 1500; it is then scaled to 1000.
                    // Differences under 2 pixels are kept.
                    if (Math.abs(realWidth / o.inSampleSize - realWidth2) >= 2) {
                        Bitmap temp = bitmap;
                        bitmap = Bitmap.createScaledBitmap(temp,
                                realWidth / o.inSampleSize,
                                realHeight / o.inSampleSize, false);
                        // createScaledBitmap may return the source itself, so the source is
                        // recycled only when a new bitmap was made.
                        if (bitmap != temp)
                            temp.recycle();
                    }
                }
                is.close();
                if (reqCompSize > 0) {
                    Bitmap temp = bitmap;
                    if (reqCompSize == 12345)
                        bitmap = BitmapUtil.toRoundBitmap(temp);
                    else
                        bitmap = BitmapUtil.toRoundCornerBitmap(temp, reqCompSize);
                    // Recycles the pre-rounding bitmap only when the helper returned a different
                    // one and it is still live.
                    if (bitmap != temp && temp != null && !temp.isRecycled())
                        temp.recycle();
                }
            } catch (Exception e) {
                Log.e("AsyncImageViewLoader", "loadBitmap: " + e.getMessage(), e);
                bitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * On a miss both branches report later, so false is returned. On a hit the listener gets an
     * immediate success with a null local path.
     */
    private boolean startLoad() {
        if (!this.fromCache) {
            Log.i("AsyncImageViewLoader", "load: checkFileExists " + localPath);
            if (FileUtility.isFileAvailable(localPath)) {
                Log.i("AsyncImageViewLoader", "load: file is local");
                execute(new Void[] {});
            }
            else {
                Log.e("AsyncImageViewLoader", "load: file is NOT local");
                // DownloadCallback calls execute when the download finishes; an AsyncTask runs
                // only once, so this branch must not execute it too.
                WebImageView2 download2 = new WebImageView2(new DownloadCallback(this));
                download2.loadImage(url);
            }
            return false;
        }
        if (this.listener != null)
            this.listener.onResult(true, url, null, null, false);
        return true;
    }

    /**
     * Called after delivery, on cancellation, on cache hits and on download failure, so later
     * callbacks see nulls.
     */
    final void reset() {
        if (this.viewRef != null) {
            this.viewRef.clear();
            this.viewRef = null;
        }
        this.bitmap = null;
        this.cacheKey = null;
        this.url = null;
        this.localPath = null;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        if (this.fixedWidth > 0 && this.fixedHeight > 0) {
            Bitmap fixed = decodeFixedSize(this.localPath, this.fixedWidth, this.fixedHeight);
            this.bitmap = fixed == null ? null : BitmapUtil.toRoundCornerBitmap(fixed, this.reqWidth);
        }
        else
            this.bitmap = decodeBitmap(this.localPath, this.reqWidth, this.reqHeight);
        return null;
    }

    @Override
    protected final void onCancelled() {
        reset();
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (this.bitmap == null) {
            Log.e("AsyncImageViewLoader", "onPostExecute: bitmap not loaded");
            return;
        }
        // Add bitmap into cache
        String key = this.cacheKey;
        Bitmap temp = this.bitmap;
        if (cache == null) {
            Log.e("AsyncImageViewLoader",
                    "addBitmapToMemoryCache: cache may have been destroyed");
        } else if (getCachedBitmap(key) == null) {
            cache.put(key, temp);
        }
        // Update view
        ImageView imageTarget = (ImageView) this.viewRef.get();
        if (imageTarget != null) {
            String currentKey = (String) imageTarget.getTag(R.string.view_tag_loader_key);
            // A mismatch means a later request retagged the view, so this result is cached but not
            // shown.
            if (currentKey != null && currentKey.equals(cacheKey)) {
                // Fades in from transparent over 300 ms; fill-before applies the zero alpha before
                // the first frame.
                AlphaAnimation anim = new AlphaAnimation(0, 1);
                anim.setFillBefore(true);
                anim.setDuration(300);
                anim.setInterpolator(new LinearInterpolator());
                imageTarget.startAnimation(anim);
                imageTarget.setImageBitmap(this.bitmap);
            }
            else
                Log.v("AsyncImageViewLoader", "onPostExecute: image view not original");
        } else
            Log.e("AsyncImageViewLoader", "onPostExecute: image view recycledd");
        // call listener
        if (this.listener != null)
            this.listener.onResult(true, this.url, this.localPath, null, true);
        reset();
    }
}
