/*
 * Drives a picture message through ChatActivity end to end, against the local server that
 * MessageTestBase starts. The test plays the system's part by hand. It clicks the chooser's
 * gallery entry, writes a JPEG into the cache and returns it as the gallery result, then runs
 * CropImage itself from the intent the chat started and hands the cropper's result back. It then
 * checks what the peer receives, downloads the file, and taps the new row to find the viewer
 * intent. Each result is delivered against the intent the chat started just before it, so the
 * steps must run in this order.
 */
package com.welvazo.catchyou.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.welvazo.android.crop.CropImage;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.message.view.ChatListItemView;
import com.welvazo.catchyou.activity.other.ImageDetailActivity;
import com.welvazo.catchyou.model.AvatarUrls;
import com.welvazo.catchyou.model.Message2;
import com.welvazo.uisdk.IdRes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** A picture picked from the gallery, cropped, uploaded and sent; the peer gets it; a tap opens the viewer. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatPictureJobTest extends MessageTestBase {

    @Test
    public void pictureIsCroppedSentAndOpened() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("user_id", peer.userId);
        // setup() takes the activity through create, start and resume, so its views exist.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, open).setup();
        ChatActivity chat = controller.get();

        // the image icon offers camera or gallery; the gallery hands back a photo
        tap(find(chat.inputPadView, ImageView.class, R.drawable.chat_icon_image));
        Dialog chooser = ShadowDialog.getLatestDialog();
        ListView options = find(chooser.getWindow().getDecorView(), ListView.class);
        // Runs the main looper so the dialog's list lays out its rows. Before that, getChildAt(1)
        // has no row to click.
        idle();
        // Position 1 is the second option, which the assertion below requires to start the gallery
        // picker.
        options.performItemClick(options.getChildAt(1), 1, options.getItemIdAtPosition(1));
        IntentForResult gallery = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        File photo = new File(chat.getCacheDir(), "photo.jpg");
        // A solid red 640 by 480 bitmap gives the cropper a real image. The file is closed before
        // the result is delivered.
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers the photo's file URI as the result of the gallery intent the chat started.
        shadowOf(chat).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // the cropper comes to the front (the system keeps the chat's state meanwhile) and saves
        controller.saveInstanceState(new Bundle());
        IntentForResult crop = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
        // The cropper is built from the chat's own intent, so it gets whatever extras the chat put
        // there.
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
        cropper.findViewById(IdRes.saveButton).performClick();
        // Polls until the cropper has called finish. The main looper is idled between checks so
        // the cropper's save work can run.
        waitFor("the cropped picture", cropper::isFinishing);
        // Passes the cropper's result code and data back to the chat, as the system would on
        // return.
        shadowOf(chat).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // uploaded, then sent: the peer gets the picture's addresses and fetches it
        JSONObject got = peer.expect("message.content").getJSONObject("data");
        assertEquals("image/jpeg", got.getString("content_type"));
        // The content field is itself a JSON string, holding the picture's size and addresses.
        JSONObject content = new JSONObject(got.getString("content"));
        assertTrue(content.getInt("width") > 0 && content.getInt("height") > 0);
        AvatarUrls urls = AvatarUrls.fromJsonObject(content, "url");
        byte[] file;
        try (InputStream in = new URL(urls.getNormalUrl()).openStream()) {
            file = in.readAllBytes();
        }
        // JPEG files start with the bytes 0xFF 0xD8, so these two checks prove the download is a
        // JPEG.
        assertEquals((byte) 0xFF, file[0]);
        assertEquals((byte) 0xD8, file[1]);
        // The newest message is last in the adapter, so this is the one just sent.
        Message2 mine = (Message2) chat.adapter.getItem(chat.adapter.getCount() - 1);
        assertTrue(mine.isImage());

        // a tap on the picture opens the viewer
        ChatListItemView row = find(chat.chatListView, ChatListItemView.class);
        assertNotNull(row);
        row.imageViewContent.performClick();
        // Started intents queue in order, and each call pops the oldest.
        Intent viewer = shadowOf(chat).getNextStartedActivity();
        while (viewer != null && (viewer.getComponent() == null
                || !ImageDetailActivity.class.getName().equals(viewer.getComponent().getClassName()))) {
            viewer = shadowOf(chat).getNextStartedActivity(); // the gallery and the cropper before it
        }
        // The loop also ends on null once the queue is empty, and this assertion catches that
        // case.
        assertNotNull(viewer);
        assertNotNull(viewer.getStringExtra("originUrl"));
        // Ends the activity's lifecycle so it releases its resources.
        controller.pause().stop().destroy();
    }
}
