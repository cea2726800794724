/*
 * Bitmap helpers: loading a bundled banner, clipping bitmaps to a circle or rounded rectangle,
 * decoding files with down-sampling, fitting them to an exact size and reading image dimensions.
 * loadExactBitmap builds on decodeSampledFile, then scales and crops the result. Both clipping
 * methods paint an opaque shape and draw the source over it with SRC_IN. Several methods catch
 * out-of-memory errors and return null.
 */
package com.welvazo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.welvazo.catchyou.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageUtil {

    /**
     * Decodes the bottom_banner resource at full size; an exception or out-of-memory error gives
     * null.
     */
    public static Bitmap loadBottomBanner(Context context){
        Bitmap bitmap = null;
        try{
            InputStream is = context.getResources().openRawResource(R.drawable.bottom_banner);
            bitmap = BitmapFactory.decodeStream(is, null, null);
        }catch (Exception e){
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 将图片居中裁剪为圆形
     */
    public static Bitmap circleCrop(Bitmap bitmap){
        // Null or zero-sized input gives null, since output is only created inside the size check.
        if(bitmap == null){
            return null;
        }
        Bitmap output = null;
        System.gc();
        try{
            final int width = bitmap.getWidth();
            final int height = bitmap.getHeight();
            if(width > 0 && height > 0){
                final float roundPx;
                final RectF rectF;
                final Rect src;
                final Rect dst;
                // Takes the largest square: a tall image keeps its top square, a wide one its
                // horizontal middle. Example: 160x100 gives src 30,0 to 130,100, drawn into a
                // 100x100 output.
                if(width <= height){
                    // Half the side as corner radius turns the rounded rectangle into a full
                    // circle. Integer division drops the half pixel for odd sides.
                    roundPx =  (float) (width / 2);
                    src = new Rect(0, 0,  width, width);
                    dst = new Rect(0, 0,  width, width);
                    rectF = new RectF(dst);
                }
                else {
                    roundPx =  (float) (height / 2);
                    src = new Rect((width - height) / 2, 0,  width - (width - height) / 2, height);
                    dst = new Rect(0, 0,  height, height);
                    rectF = new RectF(dst);
                }
                output = Bitmap.createBitmap(dst.width(), dst.height(), Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(output);
                final Paint paint = new Paint();
                paint.setAntiAlias(true);
                // Clearing to transparent keeps pixels outside the shape see-through in the
                // result.
                canvas.drawARGB(0, 0, 0, 0);
                paint.setColor(0xff424242);
                canvas.drawRoundRect(rectF,  roundPx,  roundPx, paint);
                // SRC_IN keeps source pixels only where the shape was painted, so the grey color
                // only marks coverage and never shows.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bitmap, src, dst, paint);
            }
        }  catch (OutOfMemoryError oume) {
            oume.printStackTrace();
        }
        return output;
    }


    /**
     * Uses the same clip-then-draw steps as circleCrop over the whole bitmap, with rx and ry as
     * corner radii in pixels. The output keeps the input size.
     */
    public static Bitmap roundCorners(Bitmap bitmap, final int rx, final int ry){
        if(bitmap == null){
            return null;
        }
        Bitmap output = null;
        System.gc();
        try{
            final int width = bitmap.getWidth();
            final int height = bitmap.getHeight();
            if(width > 0 && height > 0){
                final Rect rect;
                final RectF rectF;
                output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(output);
                final Paint paint = new Paint();
                rect = new Rect(0, 0,  width, height);
                rectF = new RectF(rect);
                paint.setAntiAlias(true);
                canvas.drawARGB(0, 0, 0, 0);
                paint.setColor(0xff424242);
                canvas.drawRoundRect(rectF,  rx,  ry, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bitmap, rect, rect, paint);
            }
        } catch (OutOfMemoryError oume) {
            oume.printStackTrace();
        }
        return output;
    }

    /**
     * Load a Bitmap from a file. Down Sample by the calculated sample size if needed.
     *
     * @param path           Path to Bitmap file
     * @param maxPixelSize   Maximum pixel size for the Bitmap.
     * @return Loaded Bitmap object
     */
    public static Bitmap decodeSampledFile(String path, int maxPixelSize) {
        // A null path gives null; a maxPixelSize of 0 or less decodes the file at full size.
        if (path == null) {
            return null;
        }
        System.gc();
        InputStream is = null;
        final Bitmap bitmap;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        try {
            is = new FileInputStream(path);
            if (maxPixelSize > 0) {
                // The first pass reads only the header, learning the size without allocating
                // pixels.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is, null, opts);
                int w = opts.outWidth;
                int h = opts.outHeight;
                final int pixelSize = w * h;
                if (w <= 0 || h <= 0) {
                    Log.e("ImageUtil", "loadBitmap: illegal image file " + path);
                    is.close();
                    return null;
                }
                // The sample size is the rounded square root of how far the pixel budget is
                // exceeded. Example: 4000x3000 is 12,000,000 pixels; with a budget of 1,000,000
                // the ratio is 12, its root about 3.46, so sampleSize is 3. Any ratio below 2.25
                // rounds to 1, meaning no down-sampling.
                final float ratio = pixelSize * 1f / maxPixelSize;
                final int sampleSize = (int) Math.round(Math.sqrt(ratio));
                opts.inSampleSize = sampleSize > 1 ? sampleSize : 1;
                opts.inJustDecodeBounds = false;
                // The header pass consumed the stream, so a fresh one is opened for the real
                // decode.
                is.close();
                is = new FileInputStream(path);
                bitmap = BitmapFactory.decodeStream(is, null, opts);
                w = opts.outWidth;
                h = opts.outHeight;
            } else {
                bitmap = BitmapFactory.decodeStream(is, null, opts);
            }
            // The finally block still runs after this return and closes the current stream.
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 读取精确尺寸的bitmap
     */
    public static Bitmap loadExactBitmap(String path, final int w, final int h) {
        // Decodes about w*h pixels and scales the bitmap so it covers w x h with its aspect ratio
        // kept. It then crops the top-left w x h region; any failure gives null.
        Bitmap bitmap = null;
        Bitmap scaledBitmap = decodeSampledFile(path, w * h);
        if (scaledBitmap == null) {
            Log.e("ImageUtil", "loadBitmapExactly: failed");
        } else {
            System.gc();
            final int scaledBitmapWidth = scaledBitmap.getWidth();
            final int scaledBitmapHeight = scaledBitmap.getHeight();
            final float viewWHRatio = w * 1f / h;
            final float bitmapWHRatio = scaledBitmapWidth * 1f / scaledBitmapHeight;
            // Example: a 200x100 target (ratio 2.0) with a 300x300 bitmap (ratio 1.0) matches
            // width, giving 200x200. A 400x100 bitmap (ratio 4.0) matches height and stays
            // 400x100. Both are then cropped to 200x100.
            if (viewWHRatio >= bitmapWHRatio) {
                Bitmap newBitmap = null;
                // 和view尺寸相比，bitmap比较窄，调整bitmap的宽度到view宽度
                final float height = w / bitmapWHRatio;
                newBitmap = Bitmap.createScaledBitmap(scaledBitmap, w, (int) height, false);
                // The scaling call may return the same object when no scaling is needed, so the
                // old bitmap is recycled only when a new one came back.
                if (newBitmap != scaledBitmap) {
                    scaledBitmap.recycle();
                }
                scaledBitmap = newBitmap;
            } else if (viewWHRatio < bitmapWHRatio) {
                // 和view尺寸相比，bitmap比较"扁"，调整bitmap的高度到view的高度
                Bitmap newBitmap = null;
                final float width = h * bitmapWHRatio;
                newBitmap = Bitmap.createScaledBitmap(scaledBitmap, (int) (width), h, false);
                if (newBitmap != scaledBitmap) {
                    scaledBitmap.recycle();
                }
                scaledBitmap = newBitmap;
            }
            if (scaledBitmap == null) {
                Log.e("ImageUtil", "loadBitmapExactly: failed");
            } else {
                try {
                    // 裁剪的宽高不超过bitmap的尺寸
                    int width = w;
                    int height = h;
                    // Truncating the scaled size to int can leave it a pixel short of the target,
                    // so the crop is clamped to keep createBitmap within the bitmap.
                    width = w > scaledBitmap.getWidth() ? scaledBitmap.getWidth() : w;
                    height = h > scaledBitmap.getHeight() ? scaledBitmap.getHeight() : h;
                    final Bitmap newBitmap = Bitmap.createBitmap(scaledBitmap,
                            0, 0,
                            width, height
                    );
                    if (newBitmap != scaledBitmap) {
                        scaledBitmap.recycle();
                    }
                    scaledBitmap = newBitmap;
                } catch (Exception ex) {
                    Log.e("ImageUtil", "loadBitmapExactly: ", ex);
                    // bitmap is still null at this point, so a crop failure returns null.
                    return bitmap;
                }
                bitmap = scaledBitmap;
                if (bitmap == null) {
                    Log.e("ImageUtil", "loadBitmapExactly: failed");
                }
            }
        }
        return bitmap;
    }

    /**
     * 得到图片的尺寸
     */
    public static int[] getImageSize(String path) {
        // Returns {width, height} from a header-only decode; a file that cannot be opened gives
        // null.
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        int[] size = new int[2];
        try {
            final InputStream is = new FileInputStream(path);
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, opts);
            is.close();
            final int w = opts.outWidth;
            final int h = opts.outHeight;
            size[0] = w;
            size[1] = h;
        } catch (Exception e) {
            e.printStackTrace();
            size = null;
        }

        return size;
    }
}
