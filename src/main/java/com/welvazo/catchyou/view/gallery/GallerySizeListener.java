/*
 * Callback for size changes of a GalleryView, receiving the new and the old width and height.
 */
package com.welvazo.catchyou.view.gallery;

public interface GallerySizeListener {
	public void onSizeChanged(int width, int height, int oldWidth, int oldHeight);
}
