/*
 * Receives two gallery events: a tap on the image and an image change.
 */
package com.welvazo.catchyou.view.gallery;

public interface GalleryListener {
    void onImageTap();
    void onImageChanged();
}
