package com.welvazo.graphics.image;

/**
 * How ImageLoader should load one image. Options that change the pixels (size, sample size,
 * circle, corner radius) are part of the cache key.
 */
public class ImageOptions {

	/** exact size to scale to, when both are above 0 */
	public int width = 0;
	public int height = 0;
	/** decode sample size, used when no exact size is set */
	public int sampleSize = -1;
	/** crop to a circle */
	public boolean circle = false;
	/** corner radius in pixels, when not a circle */
	public int roundRadius = 0;
	/** keep the result in the memory cache too */
	public boolean cacheInMemory = true;
	/** download when the image is neither cached nor local */
	public boolean allowDownload = true;
}
