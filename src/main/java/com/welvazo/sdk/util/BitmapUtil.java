package com.welvazo.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welvazo.sdk.file.FileUtils;
import com.welvazo.util.ImageUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Bitmap decoding and shaping for the views: files, assets, circle and round-corner crops, the
 * bytes of a thumbnail. The pixel work is ImageUtil's.
 */
public final class BitmapUtil {

	private BitmapUtil() {
	}

	/** decodes a file at its full size; null when it cannot be read */
	public static Bitmap decodeFile(String path) {
		return ImageUtil.decodeSampledFile(path, -1);
	}

	/** decodes a file scaled to exactly width x height, or at full size when either is not above 0 */
	public static Bitmap decodeFile(String path, int width, int height) {
		if (width > 0 && height > 0) {
			return ImageUtil.loadExactBitmap(path, width, height);
		}
		return decodeFile(path);
	}

	/** decodes an asset, given by its name or its asset path */
	public static Bitmap decodeAsset(Context context, String path) {
		InputStream in = null;
		try {
			in = context.getAssets().open(FileUtils.stripAssetPrefix(path));
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			Logger.logExceptionWithTag(e, "decodeAsset");
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					// closed anyway
				}
			}
		}
	}

	/** the centre of bitmap cut to a circle */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		return ImageUtil.circleCrop(bitmap);
	}

	public static Bitmap toRoundCornerBitmap(Bitmap bitmap, int radius) {
		return bitmap == null ? null : ImageUtil.roundCorners(bitmap, radius, radius);
	}

	/** bitmap in the ARGB_8888 format, so that every loaded image has the same pixel format */
	public static Bitmap unifyBitmap(Bitmap bitmap) {
		if (bitmap == null || bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
			return bitmap;
		}
		return bitmap.copy(Bitmap.Config.ARGB_8888, false);
	}

	/** the image shown where a picture could not be loaded */
	public static Bitmap getDefaultBitmap(Context context) {
		return BitmapFactory.decodeResource(context.getResources(), android.R.drawable.ic_menu_gallery);
	}

	/** the bitmap as PNG bytes */
	public static byte[] toBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
