package com.welvazo.graphics.image;

import android.graphics.Bitmap;

import com.welvazo.app.progress.ProgressInfo;
import com.welvazo.util.StringUtil;

public final class LoadRequest extends ProgressInfo {

	/** Load options. */
	ImageOptions options = null;
	/** Loads from the specified local file path or specified remote network URL. */
	String url;
	/** Bitmap instance loaded. */
	Bitmap bitmap;
	/**
	 * Unique key identifies the image load request, used as cache key and as
	 * key of the pending tasks.
	 * 
	 * <p class="note">Note: Cache key also differs when ImageOptions should
	 * total result a different image version.
	 */
	String cacheKey = null;

	LoadRequest(final String url, final ImageOptions options) {
		this.url = url;
		this.options = options;

		// The key is the url's md5 plus suffixes for options that change pixels, so each variant
		// is cached separately. Example: width 100, height 50, circle gives "<md5>_100X50_R". Here
		// sampleSize is ignored because both dimensions are set. cacheInMemory and allowDownload
		// are not in the key, so requests differing only there share one entry and one delegate.
		String md5 = StringUtil.md5(this.url);
		if (this.options != null) {
			if (this.options.width > 0 && this.options.height > 0) {
				md5 += "_" + this.options.width + "X" + this.options.height;
			} else if (this.options.sampleSize > 0) {
				md5 += "_PL_" + this.options.sampleSize;
			}

			// Circle wins over roundRadius, matching the order used in loadFromLocalFile.
			if (this.options.circle) {
				md5 += "_R";
			} else if (this.options.roundRadius > 0) {
				md5 += "_RC_" + this.options.roundRadius;
			}
		}
		this.cacheKey = md5;
	}

	@Override
	protected final void setProgress(final float progress) {
		super.setProgress(progress);
		return;
	}

	@Override
	protected final void updateProgress(final long current, final long total) {
		super.updateProgress(current, total);
		return;
	}

	/**
	 * Sets the title of the loading information to notify the user.
	 * 
	 * @param message the user notifiable title.
	 */
	@Override
	protected final void setTitle(final String message) {
		super.setTitle(message);
		return;
	}

	/**
	 * Returns the loaded bitmap instance.
	 * 
	 * @return the loaded bitmap instance, <code>null</code> if none has been
	 *  loaded.
	 */
	public final Bitmap getBitmap() {
		return bitmap;
	}

}
