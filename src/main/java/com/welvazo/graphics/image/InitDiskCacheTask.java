/*
 * Opens the owner's disk cache on a background thread, releasing any getBitmap calls waiting on
 * it.
 */
package com.welvazo.graphics.image;

import android.util.Log;

final class InitDiskCacheTask implements Runnable {

	final ImageLoader owner;

	InitDiskCacheTask(final ImageLoader owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Log.v("ImageLoader", "init disk cache");
		owner.diskCache.initDiskCache();
	}

}
