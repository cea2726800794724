package com.welvazo.graphics.image;

import android.util.Log;
import android.view.View;

import com.welvazo.Keys;
import com.welvazo.app.progress.ProgressInfo;
import com.welvazo.app.progress.ProgressListener;

import java.lang.ref.WeakReference;

/**
 * Adapter implementation for {@link ProgressListener}, especially for image
 * loading in adapter view.
 */
public abstract class ViewImageListener extends ProgressListener {

	/** Primary view that the image loading is performed against. */
	private WeakReference primaryViewRef = null;
	/**
	 * View which the handling listener instance is tagged with under it's key;
	 * to check which listener instance is that view for.
	 */
	private WeakReference tagViewRef = null;

	/**
	 * Creates an instance with the specified view arguments.
	 * 
	 * @param primaryView the primary view.
	 * @param tagView the view which the handling listener instance is tagged
	 *        with under it's key.
	 */
	public ViewImageListener(final View primaryView, final View tagView) {
		if (primaryView == null || tagView == null) {
			throw new IllegalArgumentException("arguments can not be null");
		}
		this.primaryViewRef = new WeakReference(primaryView);
		this.tagViewRef = new WeakReference(tagView);
		// Tagging the view with this listener is what lets getTaggedView detect recycling. When an
		// adapter reuses the view for a newer load, the newer listener overwrites this tag.
		tagView.setTag(Keys.VIEW_TAG_KEY, this);

		return;
	}

	/**
	 * Returns the view for which the handling listener instance is tagged under
	 * it's key; returns <code>null</code> if the view has been recycled.
	 * 
	 * @return the view which the handling listener instance is tagged with
	 *  under it's key.
	 */
	public final View getTaggedView() {
		if (tagViewRef != null) {
			View view = (View) tagViewRef.get();
			// The view counts as ours only while its tag is this exact instance. A collected or
			// re-tagged view yields null.
			if (view != null && this == view.getTag(Keys.VIEW_TAG_KEY)) {
				return view;
			}
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>This implementation does nothing.
	 */
	@Override
	public final void onStart(final ProgressInfo progressInfo) {
		return;
	}

	/**
	 * Invoked from {@link #onProgress(ProgressInfo)}; does nothing by default.
	 */
	public void onBitmapReady(final LoadRequest request) {
		return;
	}
	
	/**
	 * Returns the primary view of which the image loading is performed against,
	 * or <code>null</code> if the tagged view has been recycled.
	 * 
	 * @return the primary view of which the image loading is performed against.
	 * 
	 * @see #getTaggedView()
	 */
	public final View getPrimaryView() {
		// The primary view is handed out only while the tagged view still belongs to this
		// listener, so a recycled row never gets a stale image.
		if (getTaggedView() == null || primaryViewRef == null) {
			return null;
		}

		return (View) primaryViewRef.get();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>This implementation triggers {@link #onBitmapReady(LoadRequest)}.
	 * So rather than overriding this method, you should override
	 * {@code onBitmapReady} for your own image views.
	 */
	@Override
	public final void onProgress(final ProgressInfo progressInfo) {
		// The cast relies on progress events carrying a LoadRequest, which is what ClientDelegate
		// passes.
		onBitmapReady((LoadRequest) progressInfo);

		return;
	}

	@Override
	public final void onStop(final ProgressInfo progressInfo) {
		return;
	}

	@Override
	public final void onError(final ProgressInfo info) {
		return;
	}

	/**
	 * Returns <code>true</code> once the tagged view has been recycled, so
	 * loading for it should stop.
	 */
	@Override
	public final boolean shouldStop(final ProgressInfo progressInfo) {
		// Returning true makes ClientDelegate.canStop drop this client from the load.
		if (getTaggedView() == null) {
			Log.v("AdapterImageListener",
					"shouldStop: imageView recycled, should stop");
			return true;
		}

		return false;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>This implementation returns {@code false}.
	 */
	@Override
	public final boolean shouldSkipPause(final ProgressInfo progressInfo) {
		return false;
	}

}
