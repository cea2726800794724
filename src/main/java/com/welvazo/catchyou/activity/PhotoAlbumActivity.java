/*
 * Photo viewer for either one image URL or a list with a start position, read from the intent
 * extras. The top bar is toggled by a single tap and once at startup by a posted runnable. When
 * the bar is shown, a TopBarHideTask is scheduled on hideTimer to message hideHandler three
 * seconds later. hideTask, hideTimer and the two animations are fields the helper classes read and
 * write directly. The download button copies the current photo from the local cache into the app's
 * base directory.
 */
package com.welvazo.catchyou.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.base.NaviBarActivity;
import com.welvazo.sdk.file.FileUtility;
import com.welvazo.sdk.file.FileUtils;
import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.sdk.util.TimeUtils;
import com.welvazo.uisdk.view.PhotoAlbumView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PhotoAlbumActivity extends NaviBarActivity {

    @Override
    public void finish() {
        super.finish();

        // The transition is applied after super.finish so it covers the closing animation.
        ActivityNavigator.applyForwardTransition(this);
    }

    PhotoAlbumView photoAlbumView = null;
    View topBar = null;

    /**
     * Receives message 0 from TopBarHideTask.
     */
    Handler hideHandler = new PhotoAlbumHandler(this);
    /**
     * Created on first use by the show logic and cancelled in onDestroy.
     */
    Timer hideTimer = null;
    /**
     * The pending auto-hide task, or null when none is scheduled.
     */
    TimerTask hideTask = null;
    Animation showAnimation = null;
    Animation hideAnimation = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, or Android rejects the window feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_photo_album);

        topBar = findViewById(R.id.layoutTopBar);

        setTitle(" ");

        setNaviBarLeftButton(R.drawable.nav_back, new PhotoAlbumClickListener(this));
        setNaviBarButton(R.drawable.nav_download, new PhotoAlbumActionListener(this));
        getNaviBar().setBackgroundTransparent();

        photoAlbumView = (PhotoAlbumView) findViewById(R.id.photoAlbumView);

        final Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // A missing flag means list mode.
            final boolean single = extras.getBoolean("single", false);
            final ArrayList<String> images;

            if (single) {
                final String url = extras.getString("image_url");
                photoAlbumView.setPhoto2(url);
                photoAlbumView.setLabelVisible(false);
            } else {
                // A missing position starts at the first image.
                final int position = extras.getInt("current_position", 0);
                images = extras.getStringArrayList("image_urls");
                photoAlbumView.setPhotos2(images);
                photoAlbumView.setCurrentItem2(position);
                photoAlbumView.setLabelVisible(true);
            }
        } else {
            // Without extras, nothing is loaded into the view.
            Log.e("PhotoAlbumActivity", "onCreate(): null extras. no images to show.");
        }

        photoAlbumView.setOnDoubleTapListener(new PhotoAlbumGestureListener(this));

        // Posted so it runs after layout. isShown then decides whether the bar is hidden or shown.
        photoAlbumView.post(new PhotoAlbumTopBarRunnable(this));
    }

    /**
     * Acts only when the bar is on screen. The 500 ms fade-out is built once and reused.
     */
    final void hideTopBar() {
        final View topBar = this.topBar;

        if (topBar != null && topBar.isShown()) {
            Log.d("PhotoAlbumActivity", "hideTopbar");

            if (hideAnimation == null) {
                hideAnimation = new AlphaAnimation(1, 0);
                hideAnimation.setFillEnabled(true);
                hideAnimation.setFillBefore(true);
                hideAnimation.setFillAfter(true);
                hideAnimation.setDuration(500);
            }

            topBar.setVisibility(View.GONE);
            topBar.startAnimation(hideAnimation);
        }
    }

    // Copies the currently shown photo from the cache into the save directory.
    final void onButtonSave() {
        Log.d("PhotoAlbumActivity", "onButtonSave()");

        if (photoAlbumView == null) {
            Log.e("PhotoAlbumActivity", "onButtonSave: photoAlbumView is null");
        } else {
            // Null when no photo is current, and then nothing is copied.
            final String photo = photoAlbumView.getCurrentPhotoUrl2();

            if (photo == null) {
                Log.d("PhotoAlbumActivity", "onButtonSave(): photo is null");
            } else {
                final String sourcePath = FileUtils.getLocalCachePath2(this, photo, false);
                // The timestamp uses the kk pattern, so hours run 1–24. Two saves within the same
                // second get the same name.
                final String fileName = "Rara_img_"
                        + TimeUtils.format(System.currentTimeMillis(), "yyyy_MM_dd_kk_mm_ss") + ".jpg";
                // The file name is appended with no separator, so the base dir must end in one.
                final String targetPath = new StringBuilder(String.valueOf(FileUtils.getBaseDir(this)))
                        .append(fileName).toString();

                // The outcome is only logged.
                if (FileUtility.copyFile(sourcePath, targetPath)) {
                    Log.d("PhotoAlbumActivity", "onButtonSave(): save to " + targetPath);
                } else {
                    Log.d("PhotoAlbumActivity", "onButtonSave(): save failed ");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer first stops a pending hide task from firing after the activity is
        // destroyed.
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }

        super.onDestroy();
    }
}
