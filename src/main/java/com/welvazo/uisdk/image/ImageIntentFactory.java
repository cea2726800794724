/*
 * Builds the Intents for picking an image from the gallery, taking a photo or cropping an image,
 * and downscales a result file to about 1024 KB. Each static factory method builds an Intent and,
 * for the camera and crop cases, first reserves an empty temp file through createTmpFile and
 * passes its file Uri as the output. Every temp path created is added to the shared static
 * tmpPaths list. scaleImage2 takes a finished output Uri and returns the path of the original or
 * of a new, smaller JPEG temp file.
 */
package com.welvazo.uisdk.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.welvazo.android.crop.CropImage;
import com.welvazo.sdk.file.FileUtility;
import com.welvazo.sdk.file.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class ImageIntentFactory {

    // paths of the temp files created so far
    public static List tmpPaths = new ArrayList(0);

    /**
     * Context the instance was built with; instances are made only by the static factory methods
     * below.
     */
    private Context context = null;

    private Intent intent = null;

    private Uri inputUri = null;

    /**
     * Where the launched activity writes its image; null for a gallery pick, whose result comes
     * back in the returned Intent's data instead.
     */
    private Uri outputUri = null;

    private ImageIntentFactory(Context context, Intent intent, Uri inputUri, Uri outputUri) {
        this.context = context;
        this.intent = intent;
        this.inputUri = inputUri;
        this.outputUri = outputUri;
    }

    /**
     * No temp file is reserved here, so getOutputUri returns null for this instance.
     */
    public static ImageIntentFactory forGetContent(Context context) {
        Intent getContent = new Intent();
        getContent.setType("image/*");
        getContent.setAction(Intent.ACTION_GET_CONTENT);
        ImageIntentFactory ret = new ImageIntentFactory(context, getContent, null, null);

        return ret;
    }

    /**
     * Returns null if inputUri is null or no temp file can be created; otherwise the CropImage
     * activity gets the source as data and the temp file Uri as the "output" extra.
     */
    public static ImageIntentFactory forCrop(Context context, Uri inputUri, boolean square) {
        ImageIntentFactory ret = null;
        if (inputUri == null) {
            Log.e("IntentToImageUtil", "intentToCropImage(): inputUri is null");
        } else {
            File outputFile = createTmpFile(context);
            Uri outputUri = outputFile == null ? null : Uri.fromFile(outputFile);
            if (outputUri == null) {
                Log.e("IntentToImageUtil", "intentToCropImage(): outputUri is null");
            } else {
                // The path is recorded only once a file exists and its Uri is built.
                tmpPaths.add(outputUri.getPath());
                Intent cropImage = new Intent(context, CropImage.class);
                cropImage.setDataAndType(inputUri, "image/*");
                // When square is false no aspect extras are set.
                if (square) {
                    cropImage.putExtra("aspectX", 1);
                    cropImage.putExtra("aspectY", 1);
                }
                cropImage.putExtra("output", outputUri);
                ret = new ImageIntentFactory(context, cropImage, inputUri, outputUri);
            }
        }
        return ret;
    }

    /**
     * Returns null when no temp file can be created; MediaStore.EXTRA_OUTPUT asks the camera app
     * to write the picture into that file.
     */
    public static ImageIntentFactory forCamera(Context context) {
        ImageIntentFactory ret = null;

        File outputFile = createTmpFile(context);
        Uri outputUri = outputFile == null ? null : Uri.fromFile(outputFile);
        if (outputUri == null) {
            Log.e("IntentToImageUtil", "intentToCropImage(): outputUri is null");
        } else {
            tmpPaths.add(outputUri.getPath());
            Intent cameraImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
            cameraImage.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            ret = new ImageIntentFactory(context, cameraImage, null, outputUri);
        }
        return ret;
    }

    /**
     * Returns the source path unchanged when the file is at most 1024 KB, the path of a new scaled
     * JPEG otherwise, and null when uri is null, the file is missing or scaling fails.
     */
    public static String scaleImage2(Uri uri/* tmpUri */, Context context) {
        if (uri == null) {
            Log.e("IntentToImageUtil", "scaleImage(): uri is null");
            return null;
        }

        File src = new File(uri.getPath());
        if (!src.exists()) {
            Log.e("IntentToImageUtil", "scaleImage(): no file is found from " + uri);
            return null;
        }

        String path = null;
        OutputStream out = null;
        int max = 1024;// max size of scaled image
        int originSize;
        try {
            // Size in whole kilobytes by integer division, e.g. 1500000 bytes gives 1464.
            originSize = (int) (src.length() / 1024);
            Log.d("IntentToImageUtil", "scaleImage(): image origin size: " + originSize + " KB, limit " + max);
            if (originSize <= max) {
                Log.v("IntentToImageUtil", "scaleImage: already within size limit, do nothing");
                return src.getAbsolutePath();
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels
            // are loaded.
            BitmapFactory.decodeFile(src.getAbsolutePath(), options);

            Log.v("IntentToImageUtil", "scaleImage(): image origin resolution " + options.outWidth + " "
                    + options.outHeight);

            double scaleBySize = 0;
            // The same 1024 is used here as a pixel bound. When both sides exceed it, the shorter
            // side is halved until it fits: for 4000x3000 the height goes 3000, 1500, 750, giving
            // a ratio of 4.
            if (options.outWidth > max && options.outHeight > max) {
                scaleBySize = 1;
                if (options.outWidth >= options.outHeight) {
                    while (options.outHeight / (int) scaleBySize > max) {
                        scaleBySize *= 2;
                    }
                } else {
                    while (options.outWidth / (int) scaleBySize > max) {
                        scaleBySize *= 2;
                    }
                }
            } else {
                // Otherwise the ratio comes from file size: 3000 KB gives sqrt(3000/1024), about
                // 1.71, rounded up to 2.
                scaleBySize = Math.pow(originSize * 1.0 / max, 0.5);
                scaleBySize = Math.ceil(scaleBySize);
            }
            int scaleRatio = (int) scaleBySize;

            Log.v("IntentToImageUtil", "scaleImage: will scale by " + scaleRatio);

            options.inSampleSize = scaleRatio;
            options.inJustDecodeBounds = false;
            // inSampleSize keeps one pixel in each ratio-by-ratio block; this decode also
            // overwrites outWidth and outHeight with the reduced size.
            Bitmap saugh = BitmapFactory.decodeFile(src.getAbsolutePath(), options);

            Log.d("IntentToImageUtil", "scaleImage(): image scaled resolution " + options.outWidth + " "
                    + options.outHeight);

            File tmp;
            tmp = createTmpFile(context);
            if (tmp == null) {
                Log.e("IntentToImageUtil", "scaleImage: failed to create tmp file");
                return null;
            }
            // The new path is recorded before anything is written, so it is listed even if
            // compression fails.
            tmpPaths.add(tmp.getAbsolutePath());
            out = new FileOutputStream(tmp);

            saugh.compress(Bitmap.CompressFormat.JPEG, 90, out);

            path = tmp.getAbsolutePath();

        } catch (Exception e) {
            Log.e("IntentToImageUtil", e.getMessage(), e);
        } finally {
            // Runs on success and on any caught exception; the source file is left in place either
            // way.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e("IntentToImageUtil", e.getMessage(), e);
                }
            }
        }
        return path;
    }

    /**
     * <p>
     * Create a tmp file in external storage, or in internal storage if that
     * fails
     * </p>
     *
     * @param context
     * @return a tmp file (very likely empty), or null if failed to create, e.g.
     *         no proper storage
     */
    private static File createTmpFile(Context context) {
        File tmp = null;
        // The millisecond timestamp keeps names apart. If two calls land in the same millisecond,
        // createNewFile returns false and control moves on to internal storage.
        String filename = "toBeDeleted" + new Date().getTime() + ".jpg";
        if (FileUtility.isExternalStorageWritable()) {
            String dir = FileUtils.getExternalBaseDir() + "/tmp/";

            // A .nomedia file keeps the media scanner from indexing images in this folder; failure
            // to create it is only printed.
            File noMedia = new File(dir, ".nomedia");
            if (!noMedia.exists()) {
                try {
                    noMedia.getParentFile().mkdirs();
                    noMedia.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            tmp = new File(dir, filename);
            try {

                FileUtility.ensureDirectory(tmp);
                if (tmp.createNewFile()) {
                    Log.i("IntentToImageUtil", "createTmpImageFile(): " + tmp.getAbsolutePath());
                    return tmp;
                }
                Log.e(
                        "IntentToImageUtil",
                        "createTmpImageFile(): failed to create tmp file in external storage, will try again in internal storage");
            } catch (IOException e) {

                Log.e("IntentToImageUtil", e.getMessage(), e);
            }
        }

        // Opening and closing the stream creates an empty file in the app's private files
        // directory; whether it worked is judged afterwards by exists().
        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
        } catch (Exception e) {
            Log.d("IntentToImageUtil", e.getMessage(), e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.d("IntentToImageUtil", e.getMessage(), e);
                }
            }
        }

        // This is the directory openFileOutput writes to, so this File refers to the file just
        // created.
        tmp = new File(context.getFilesDir(), filename);
        if (tmp.exists()) {
            Log.i("IntentToImageUtil", "createTmpImageFile(): " + tmp.getAbsolutePath());
        } else {
            tmp = null;
            Log.e("IntentToImageUtil", "createTmpImageFile(): failed to create tmp file in internal storage");
        }

        return tmp;
    }

    public Intent getIntent() {
        return intent;
    }

    /**
     * @return Uri or null
     */
    public Uri getOutputUri() {
        return outputUri;
    }

}
