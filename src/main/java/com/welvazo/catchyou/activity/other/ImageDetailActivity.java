/*
 * Shows a full-screen image from the originUrl extra, with a progress bar while it loads and a
 * bottom menu that slides away on a timer. The menu state lives in menuHidden and menuAnimating,
 * shared with the tap and animation listeners. Taps on the image toggle the menu, and clicks on
 * the menu save the cached image in the background.
 */
package com.welvazo.catchyou.activity.other;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.welvazo.app.AppInfo;
import com.welvazo.catchyou.R;
import com.welvazo.view.gallery.ImageViewer;
import com.welvazo.view.progressview.EllipsisProgressView;
import com.welvazo.catchyou.view.SolidColorProgressView;

public class ImageDetailActivity extends Activity
{
  SolidColorProgressView progressView = null;
  ImageViewer imageViewer = null;
  View bottomMenu = null;
  EllipsisProgressView ellipsisProgress = null;
  View saveButton = null;
  
  String originUrl = null;
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    setContentView(R.layout.activity_image_detail);
    
    this.progressView = ((SolidColorProgressView)findViewById(R.id.progressView));
    this.imageViewer = ((ImageViewer)findViewById(R.id.imageViewer));
    this.bottomMenu = findViewById(R.id.layoutBottomMenu);
    this.saveButton = findViewById(R.id.btnSave);
    this.ellipsisProgress = ((EllipsisProgressView)findViewById(R.id.ellipsisProgressView));
    
    this.imageViewer.setOnTouchListener(new MenuTapGestureListener(this, this));
    
    this.bottomMenu.setOnClickListener(new MenuToggleClickListener(this));
    
    Intent intent = getIntent();
    if (intent != null) {
      this.originUrl = intent.getStringExtra("originUrl");
      if (this.originUrl != null) {
        ImageLoadCallback callback = new ImageLoadCallback(this);
        
        // The loader may return a bitmap at once; otherwise ImageLoadCallback delivers it later
        // and reports progress.
        Bitmap bitmap = AppInfo.getImageLoader().load(this.originUrl, null, callback);
        if (bitmap != null)
        {
          this.imageViewer.setOriginalBitmap(bitmap);
        }
      }
    }
  }
  
  @Override
  protected void onPostCreate(Bundle savedInstanceState)
  {
    super.onPostCreate(savedInstanceState);
    
    // The first auto-hide comes 800 ms after creation; later shows and menu clicks restart the
    // timer at 3000 ms.
    scheduleHideMenu(800L);
  }
  
  @Override
  public void finish()
  {
    super.finish();
    // 0 means no enter animation for the screen coming back; this screen leaves by sliding right.
    overridePendingTransition(0, android.R.anim.slide_out_right);
  }
  
  Handler handler = new Handler();
  Runnable hideMenuTask = new HideMenuRunnable(this);
  
  final void scheduleHideMenu(long delayMillis) {
    // Removing first makes each call restart the countdown rather than queue a second hide.
    this.handler.removeCallbacks(this.hideMenuTask);
    this.handler.postDelayed(this.hideMenuTask, delayMillis);
  }
  
  boolean menuHidden = false;
  boolean menuAnimating = false;
  
  final void hideBottomMenu() {
    if (!this.menuHidden) {
      // Set before the animation starts, so a second call during the slide does nothing.
      this.menuHidden = true;
      // Slides the menu from its place down by its own height; type 1 is relative to the view's
      // own size.
      TranslateAnimation animation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, 1.0F);
      
      animation.setDuration(300L);
      animation.setFillBefore(true);
      
      HideMenuAnimationListener listener = new HideMenuAnimationListener(this);
      animation.setAnimationListener(listener);
      
      this.bottomMenu.startAnimation(animation);
    }
  }
}
