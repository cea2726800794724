/*
 * Helpers for WebImageView. Resetting an image cancels its download, resets its loader and clears
 * the drawable, and load does that before starting a new load. getImageSize reads the pixel size
 * of a server image that is already cached.
 */
package com.welvazo.catchyou.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.welvazo.sdk.file.FileUtils;
import com.welvazo.uisdk.view.WebImageView;

import java.io.FileInputStream;
import java.io.InputStream;

public final class WebImageUtil {

	public static void reset(WebImageView image) {
		image.getImageLoader().cancelDownload(true);
		image.getImageLoader().reset();
		image.setImageDrawable(null);
	}

	public static void load(final String path, final WebImageView image) {
		WebImageUtil.reset(image);
		image.loadImage(path);
	}

	public static int[] getImageSize(Context context, String serverPath) {
		final String cachePath = FileUtils.getLocalCachePath2(context, serverPath, false);
		final BitmapFactory.Options options = new BitmapFactory.Options();
		InputStream is = null;
		int[] size = new int[2];
		try {
			is = new FileInputStream(cachePath);
			// Only the image header is read, so no pixel memory is allocated.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, options);
			is.close();
			size[0] = options.outWidth;
			size[1] = options.outHeight;
		} catch (Exception ex) {
			Log.e("UIUtil", "getImageSize", ex);
			// Any failure, such as a missing cached file, returns null instead of a size array.
			size = null;
		}
		return size;
	}
}
