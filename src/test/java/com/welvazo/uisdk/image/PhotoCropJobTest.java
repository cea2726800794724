/*
 * Drives the pick-and-crop round trip by hand. startCrop asks the host to start an activity for
 * result. Robolectric only records that request, so the test builds the crop activity from the
 * recorded intent, taps save and waits for it to finish. It then hands the crop result back
 * through onActivityResult2. The callback keeps the String it receives, and the test reads that
 * String as a file path and decodes only the file's bounds.
 */
package com.welvazo.uisdk.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.welvazo.android.crop.CropImage;
import com.welvazo.sdk.callback.Filter;
import com.welvazo.uisdk.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Photo pick: a picture goes through the crop screen (square crop) and the picker hands the
 * cropped JPEG to its callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoCropJobTest {

    @Test
    public void cropScreenReturnsSquareCroppedFileToPicker() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File source = new File(host.getCacheDir(), "source.png");
        // The source is 200 by 100, so the largest square that fits is 100 by 100, which is the
        // size the final asserts expect.
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(source);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        final String[] result = new String[1];
        ImagePicker picker = new ImagePicker((byte) 1);
        picker.setCallback(new Filter() {
            @Override
            public boolean accept(Object data) {
                result[0] = (String) data;
                return true;
            }
        });
        picker.startCrop(host, Uri.fromFile(source));
        // This reads the intent and request code the host was asked to start with; the crop
        // activity itself is built from them below.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertNotNull("crop screen not started", started);
        // The host saves its state while the crop screen covers it.
        picker.onSaveState(new Bundle());

        ActivityController<CropImage> crop = Robolectric.buildActivity(CropImage.class, started.intent).setup();
        crop.get().findViewById(IdRes.saveButton).performClick();
        // Polls for at most 100 passes of 50 ms, about 5 seconds, draining the main looper each
        // time, because the crop activity may finish only after later work; the isFinishing assert
        // below fails if it never does.
        for (int i = 0; i < 100 && !crop.get().isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more drain, for anything posted after the last check of the loop.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadowCrop = shadowOf(crop.get());
        assertTrue(crop.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowCrop.getResultCode());

        // The test plays the host here, passing back the request code the picker used and the
        // intent the crop activity set as its result.
        picker.onActivityResult2(started.requestCode, Activity.RESULT_OK, shadowCrop.getResultIntent(), host);
        assertNotNull("picker gave no file", result[0]);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile reads only the size into outWidth and outHeight
        // and decodes no pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(result[0], bounds);
        assertEquals(100, bounds.outWidth);
        assertEquals(100, bounds.outHeight);
    }
}
