/*
 * LRU cache of bitmaps whose entries are counted in bytes by ImageMemoryCache.getBitmapSize, so
 * its maxSize is a byte budget.
 */
package com.welvazo.graphics.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class BitmapLruCache extends LruCache
{

	BitmapLruCache(ImageMemoryCache imageMemoryCache, int maxSize)
	{
		super(maxSize);
		owner = imageMemoryCache;
	}

	@Override
	protected final int sizeOf(Object key, Object value)
	{
		return ImageMemoryCache.getBitmapSize((Bitmap) value);
	}

	final ImageMemoryCache owner;
}
