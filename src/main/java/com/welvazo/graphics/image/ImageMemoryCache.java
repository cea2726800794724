/*
 * Keeps bitmaps in memory under string keys, bounded to a quarter of the app's memory class in
 * bytes. The constructor builds the BitmapLruCache at once, and the synchronized get and add
 * methods share it, evicting least recently used entries when the byte total passes the limit.
 */
package com.welvazo.graphics.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

public final class ImageMemoryCache
{
	private LruCache cache = null;

	public ImageMemoryCache(Context context)
	{
		memoryFraction = 0.25f;
		initCache(context);
	}

	public final synchronized Bitmap getBitmapFromCache(String key)
	{
		if (cache == null)
		{
			Log.e("ImageMemoryCache", "getBitmapFromCache: cache already destroyed");
			return null;
		}

		return (Bitmap) cache.get(key);
	}

	public final synchronized void addBitmapToCache(String key, Bitmap bitmap)
	{
		if (cache == null)
		{
			Log.e("ImageMemoryCache", "addBitmapToCache: cache already destroyed");
			return;
		}

		if (key == null || bitmap == null)
		{
			return;
		}

		int size = getBitmapSize(bitmap);

		// Any single bitmap over a third of the budget is skipped so it can't push out most of the
		// cache; with a 16,777,216-byte budget the cut is 5,592,405 bytes, so a 1000x1000
		// ARGB_8888 image of 4,000,000 bytes is kept.
		if (size > (cacheSize / 3))
		{
			Log.i("ImageMemoryCache", (new StringBuilder()).append("addBitmapToMemoryCache: reject due to larget image size of ")
					.append(size / 1024).append("KB").toString());
			return;
		}
		else
		{
			cache.put(key, bitmap);
			Log.v("ImageMemoryCache", cache != null ? (new StringBuilder()).append("memory cache ").append(cache.size() / 1024)
					.append(" KB, max ").append(cache.maxSize() / 1024).append(" KB").toString() : "memory cache has been destroyed");
			return;
		}
	}

	private synchronized void initCache(Context context)
	{
		if (cache == null)
		{
			// Memory class is in megabytes, so multiplying by 1048576 gives bytes before the
			// fraction is applied; a memory class of 64 yields 16,777,216 bytes.
			cacheSize = (int) ((float) (((ActivityManager) context.getSystemService("activity")).getMemoryClass() * 1048576) * memoryFraction);
			cache = new BitmapLruCache(this, cacheSize);
		}
		return;
	}

	private float memoryFraction = 0.25f;
	private int cacheSize = 0;

	public static int getBitmapSize(Bitmap bitmap)
	{
		if (bitmap == null)
		{
			return 0;
		}

		// Configs other than the four checked below keep this default of 4 bytes per pixel; a
		// 200x100 RGB_565 bitmap counts as 40,000 bytes.
		int bytesPerPixel = 4;
		android.graphics.Bitmap.Config config = bitmap.getConfig();
		if (config.compareTo(android.graphics.Bitmap.Config.ARGB_8888) == 0)
		{
			bytesPerPixel = 4;
		}
		else
		{
			if (config.compareTo(android.graphics.Bitmap.Config.ARGB_4444) == 0 || config.compareTo(android.graphics.Bitmap.Config.RGB_565) == 0)
			{
				bytesPerPixel = 2;
			}
			else
			{
				if (config.compareTo(android.graphics.Bitmap.Config.ALPHA_8) == 0)
				{
					bytesPerPixel = 1;
				}
			}
		}
		return bitmap.getWidth() * bitmap.getHeight() * bytesPerPixel;
	}
}
