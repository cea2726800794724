/*
 * A full-screen dialog that shows an image taken from an on-screen view. It draws that view as a
 * placeholder tile and downloads the full image in its place. The package-private fields are
 * shared state: the listener classes read and write them to swap in the bitmap, show or hide the
 * progress view, and toggle the save/cancel popup. The popup opens on a long press or the menu key
 * and closes through hidePopup. HideAnimationListener is what makes the popup gone and lets the
 * gallery take touches again. onStop cancels any download that is still pending.
 */
package com.welvazo.catchyou.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.view.ProgressView;
import com.welvazo.catchyou.view.gallery.GalleryView;
import com.welvazo.sdk.file.FileInfo;
import com.welvazo.sdk.file.FileUtils;
import com.welvazo.sdk.http.BitmapImageView;
import com.welvazo.sdk.util.BitmapUtil;

public final class ImageViewerDialog extends Dialog {
    private final String tag = "ImageViewerDialog";
    /**
     * Always true, so the public constructor always starts the download.
     */
    private final boolean enabled = true;

    GalleryView gallery = null;
    ProgressView progress = null;
    /**
     * Set by DownloadHandler on success; while it is null, GalleryDialogListener keeps the spinner
     * visible.
     */
    Bitmap bitmap = null;
    /**
     * Non-null while a download may still be running. DownloadHandler clears it on failure, and
     * onStop uses it to cancel.
     */
    BitmapImageView downloader = null;
    View popupLayout = null;
    private final String saveDir = "save/";
    /**
     * The local file from a successful download. SaveClickListener copies it when the user saves.
     */
    String savedPath = null;

    /**
     * Builds the layout and wires every listener, so each public constructor has to chain through
     * here before it touches the views.
     */
    private ImageViewerDialog(Context context) {
        super(context, R.style.dialog_image_viewer);

        setContentView(R.layout.dialog_image_viewer);

        gallery = (GalleryView) findViewById(R.id.galleryView);
        progress = (ProgressView) findViewById(R.id.progressView);
        // Hidden at first; the gallery's image-changed callback decides whether to show it.
        progress.setVisibility(View.GONE);
        gallery.setLayerListener(new GalleryDialogListener(this));
        gallery.setTouchCallback(new GalleryTouchHandler(this));

        popupLayout = findViewById(R.id.layoutPopup);
        findViewById(R.id.buttonCancel).setOnClickListener(new CloseClickListener(this));
        findViewById(R.id.buttonSave).setOnClickListener(new SaveClickListener(this));
    }

    /**
     * The view must already be laid out, because its width and height size the snapshot, and
     * createBitmap rejects a zero size.
     */
    public ImageViewerDialog(Context context, String url, View view) {
        this(context);

        gallery.attachView(view);

        Bitmap result = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the view's current pixels into the snapshot, which the gallery shows as a tile
        // until the download arrives.
        view.draw(new Canvas(result));

        if (result == null) {
            result = BitmapUtil.getDefaultBitmap(context);
        }

        gallery.setTileBitmap(result);

        if (enabled) {
            downloader = new BitmapImageView(new DownloadHandler(this));
            url = FileUtils.addHttpPrefix(url);
            // The returned file info is only logged. The image itself comes back through
            // DownloadHandler.
            FileInfo local = downloader.loadImage(url);
            Log.i(tag, "getOriginImage: " + local);
        }
    }

    /**
     * Has no effect while the spinner is visible, so the save popup is offered only once the full
     * image is shown. It slides up from one own-height below into place over 300 ms, and gallery
     * touch is turned off until HideAnimationListener turns it back on.
     */
    final void showPopup() {
        if (progress.getVisibility() != View.VISIBLE) {
            TranslateAnimation anim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.f,
                    Animation.RELATIVE_TO_SELF, 0.f,
                    Animation.RELATIVE_TO_SELF, 1.f,
                    Animation.RELATIVE_TO_SELF, 0.f);
            anim.setFillBefore(true);
            anim.setDuration(300);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setAnimationListener(new NoopAnimationListener(this));
            gallery.setTouchEnabled(false);
            popupLayout.setVisibility(View.VISIBLE);
            popupLayout.startAnimation(anim);
        }
    }

    /**
     * The reverse slide: it ends one own-height below over 300 ms, and HideAnimationListener then
     * makes the layout gone. There is no visibility check, so callers check first when that
     * matters (onBackPressed, GalleryTouchHandler).
     */
    final void hidePopup() {
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.f,
                Animation.RELATIVE_TO_SELF, 0.f,
                Animation.RELATIVE_TO_SELF, 0.f,
                Animation.RELATIVE_TO_SELF, 1.f);
        anim.setDuration(300);
        anim.setInterpolator(new LinearInterpolator());
        anim.setAnimationListener(new HideAnimationListener(this));
        popupLayout.startAnimation(anim);
    }

    /**
     * super is never called, so the back key never closes the dialog here. It closes the popup if
     * one is open; otherwise it hides the spinner and resets the gallery.
     */
    @Override
    public final void onBackPressed() {
        if (popupLayout.getVisibility() == View.VISIBLE) {
            hidePopup();
        } else {
            progress.setVisibility(View.GONE);
            gallery.reset();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        showPopup();
        // Returning false shows no menu, so the menu key only opens the popup.
        return false;
    }

    /**
     * Runs after super.onStop, and cancels only while a download is still tracked.
     */
    @Override
    protected final void onStop() {
        super.onStop();
        if (downloader != null) {
            downloader.cancelDownload(false);
        }
    }
}
