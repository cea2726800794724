/*
 * Last step of the snapshot chain. It tears down the fragment's UserLocationHelper, scales the map
 * bitmap into a 640 by 640 image, draws the bottom banner over the lower edge and passes the
 * result to the caller's listener.
 */
package com.welvazo.catchyou.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.welvazo.map.model.BitmapListener;
import com.welvazo.util.ImageUtil;

final class SnapshotComposer implements BitmapListener {
	final CatchyouFragment fragment;
	private final BitmapListener listener;

	SnapshotComposer(CatchyouFragment fragment, BitmapListener listener) {
		this.fragment = fragment;
		this.listener = listener;
	}

	@Override
	public void onBitmapReady(Bitmap bitmap) {
		// The helper is destroyed first, even when the bitmap is null, so the next
		// createLocationSnapshot builds a fresh one.
		if (fragment.snapshotHelper != null) {
			fragment.snapshotHelper.destroy();
			fragment.snapshotHelper = null;
		}
		if (bitmap == null) {
			Log.e("CatchyouFragment", "onSnapshotReady: fatal error, null snapshot");
			listener.onBitmapReady(null);
			return;
		}
		Log.v("CatchyouFragment", "onSnapshotReady: snapshot " + bitmap.getWidth() + " " + bitmap.getHeight());
		final Bitmap composedBitmap = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(composedBitmap);
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		final Rect rect = new Rect(0, 0, 640, 640);
		// A null source rect draws the whole snapshot, scaled to fill the square whatever its
		// size.
		canvas.drawBitmap(bitmap, null, rect, paint);

		final Bitmap bannerBitmap = ImageUtil.loadBottomBanner(fragment.getActivity());
		Log.v("CatchyouFragment", "onSnapshotReady: banner " + bannerBitmap.getWidth() + " " + bannerBitmap.getHeight());
		// The banner keeps its own height and spans the full width; a 120-pixel banner lands in
		// rows 520 to 640.
		rect.set(0, 640 - bannerBitmap.getHeight(), 640, 640);
		canvas.drawBitmap(bannerBitmap, null, rect, paint);
		// Both inputs are recycled after drawing; only the composed bitmap goes to the listener.
		bitmap.recycle();
		bannerBitmap.recycle();
		listener.onBitmapReady(composedBitmap);
	}
}
