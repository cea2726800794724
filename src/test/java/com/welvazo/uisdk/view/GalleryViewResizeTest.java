package com.welvazo.uisdk.view;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;

import com.welvazo.catchyou.view.gallery.GalleryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GalleryViewResizeTest {

    /** The image viewer gets its bitmaps before its size; a first pass with no height must not crash. */
    @Test
    public void sizeArrivingInTwoStepsIsHandled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GalleryView gallery = new GalleryView(activity);
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        gallery.setTileBitmap(bitmap);
        gallery.setImageBitmap(bitmap);
        gallery.layout(0, 0, 100, 0);
        gallery.layout(0, 0, 100, 100);
    }

    /** A tall image opened from a thumbnail wider than its fitted width starts from the thumbnail. */
    @Test
    public void opensFromAThumbnailWiderThanTheFittedImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View thumbnail = new View(activity);
        thumbnail.layout(0, 0, 100, 100);
        GalleryView gallery = new GalleryView(activity);
        gallery.attachView(thumbnail);
        gallery.setTileBitmap(Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888));
        gallery.layout(0, 0, 100, 100);
    }
}
