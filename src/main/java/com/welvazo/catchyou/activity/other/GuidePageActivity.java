/*
 * Runs a four-page introduction pager whose per-page dots, caption images and pictures are
 * animated as the user swipes. onCreate reads the showSystemAbout extra, hides the content and
 * posts GuideSetupRunnable one second later. That runnable either navigates away by registration
 * state or collects the indicator views into the three lists and starts the intro animations.
 * onPageSelected fades and slides those views between pages; reaching the extra fifth page, or
 * pressing go, calls initIndicators, which fades the content out and lets GuideFinishCallback
 * leave the guide.
 */
package com.welvazo.catchyou.activity.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.util.Navigator;
import com.welvazo.sdk.callback.Condition;
import com.welvazo.sdk.util.Logger;
import com.welvazo.uisdk.activity.ViewPager.ViewPagerActivity;

import java.util.ArrayList;
import java.util.List;

public class GuidePageActivity extends ViewPagerActivity
{
  /**
   * Intent extra key; when the extra is absent, the field keeps its default of false.
   */
  public static String SHOW_SYSTEM_ABOUT_KEY = "show_system_about";
  
  int pageCount = 4;
  /**
   * Filled by GuideSetupRunnable, not here; until then every index check in the fade and slide
   * helpers fails and they do nothing.
   */
  List dotViews = new ArrayList(pageCount);
  List textViews = new ArrayList(pageCount);
  List picViews = new ArrayList(pageCount);
  
  View contentView = null;
  LinearLayout bottomLayout = null;
  View logoView = null;
  boolean showSystemAbout = false;
  /**
   * In milliseconds, shared by every fade and slide.
   */
  int animationDuration = 1000;
  Handler handler = new Handler();
  
  @Override
  protected final ArrayList loadPages()
  {
    LayoutInflater inflater = LayoutInflater.from(this);
    ArrayList result = new ArrayList();
    // one extra page after the guide pages; selecting it ends the guide
    for (int i = 0; i < pageCount + 1; i++) {
      View view = inflater.inflate(R.layout.guide_page_view_1, null);
      result.add(view);
    }
    return result;
  }
  
  @Override
  protected final int getPageCount() {
    return pageCount;
  }
  
  @Override
  protected final int getLayoutId()
  {
    return R.layout.activity_guide_page;
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    Intent intent = getIntent();
    if (intent != null) {
      Bundle extras = intent.getExtras();
      if (extras != null) {
        this.showSystemAbout = extras.getBoolean(SHOW_SYSTEM_ABOUT_KEY, this.showSystemAbout);
      }
    }
    
    this.contentView = findViewById(R.id.layoutContent);
    // 8 is View.GONE; the content stays hidden until the setup runnable's bottom bar animation
    // ends and FadeInContentListener fades it in.
    this.contentView.setVisibility(8);
    this.handler.postDelayed(new GuideSetupRunnable(this), 1000L);
  }
  
  @Override
  protected void onDestroy()
  {
    // A null token removes every pending message, including the delayed setup runnable, so it
    // cannot touch views after destruction.
    this.handler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }
  
  @Override
  public void onPageSelected(int page)
  {
    // Index pageCount is the extra page added by loadPages, which is index 4 with the default
    // count.
    if (page == pageCount)
    {
      initIndicators();
    }
    else {
      // prevPage is taken from the inherited currentPage before the super call at the end of this
      // method.
      int prevPage = this.currentPage;
      fadeDotView(prevPage, 1.0F, 0.0F);
      fadeDotView(page, 0.0F, 1.0F);
      // Example, going from page 0 to 1: caption 0 slides right by its own width and caption 1
      // enters from the left, while picture 0 leaves to the left and picture 1 enters from the
      // right. Going back mirrors every direction.
      if (page > prevPage) {
        slideTextView(prevPage, 0.0F, 1.0F);
        slideTextView(page, -1.0F, 0.0F);
        slidePicView(prevPage, 0.0F, -1.0F);
        slidePicView(page, 1.0F, 0.0F);
      }
      else {
        slideTextView(prevPage, 0.0F, -1.0F);
        slideTextView(page, 1.0F, 0.0F);
        slidePicView(prevPage, 0.0F, 1.0F);
        slidePicView(page, -1.0F, 0.0F);
      }
    }
    super.onPageSelected(page);
  }
  
  private boolean fadeDotView(int index, float from, float to)
  {
    View dotView = null;
    // An index outside the list, such as a negative currentPage, yields a null view, and fadeView
    // then returns false without animating.
    if ((index >= 0) && (index < this.dotViews.size())) {
      dotView = (View)this.dotViews.get(index);
    }
    boolean result = fadeView(dotView, from, to, null);
    return result;
  }
  
  private boolean slideTextView(int index, float from, float to)
  {
    View textView = null;
    if ((index >= 0) && (index < this.textViews.size())) {
      textView = (View)this.textViews.get(index);
    }
    boolean result = slideView(textView, from, to);
    return result;
  }
  
  private boolean slidePicView(int index, float from, float to)
  {
    View picView = null;
    if ((index >= 0) && (index < this.picViews.size())) {
      picView = (View)this.picViews.get(index);
    }
    boolean result = slideView(picView, from, to);
    return result;
  }
  
  /**
   * Returns true only when an animation was started. The view is made visible first so a gone view
   * can fade in, any running animation is cleared, and fill-after keeps the final alpha once the
   * fade ends. A non-null callback runs at the end through CallbackAnimationListener.
   */
  final boolean fadeView(View view, float from, float to, Condition callback)
  {
    boolean result = false;
    if (view != null) {
      AlphaAnimation animation = new AlphaAnimation(from, to);
      animation.setDuration(this.animationDuration);
      animation.setFillAfter(true);
      
      CallbackAnimationListener listener = new CallbackAnimationListener(this, callback);
      animation.setAnimationListener(listener);
      
      view.setVisibility(0);
      view.clearAnimation();
      view.startAnimation(animation);
      result = true;
    }
    return result;
  }
  
  private boolean slideView(View view, float from, float to)
  {
    boolean result = true;
    
    if (view == null) {
      result = false;
    }
    else
    {
      // Type 1 is Animation.RELATIVE_TO_SELF, so from and to are fractions of the view's own
      // width: 1.0 is one full width to the right. The vertical offset stays 0.
      TranslateAnimation animation = new TranslateAnimation(1, from, 1, to, 1, 0.0F, 1, 0.0F);
      
      animation.setDuration(this.animationDuration);
      animation.setFillAfter(true);
      
      SimpleAnimationListener listener = new SimpleAnimationListener(this);
      animation.setAnimationListener(listener);
      
      view.setVisibility(0);
      view.clearAnimation();
      view.startAnimation(animation);
    }
    return result;
  }
  
  /**
   * Both fades start together, and only the content fade carries GuideFinishCallback, so the guide
   * is left one animation duration after this call.
   */
  final void initIndicators()
  {
    fadeView(this.contentView, 1.0F, 0.0F, new GuideFinishCallback(this));
    fadeView(this.logoView, 0.0F, 1.0F, null);
  }
  
  // Opens the screen for the current registration state; false means the guide should be shown.
  public static boolean navigateByRegState(Activity activity)
  {
    // Only a stored token and user id lead to a registration check. State 1 calls openEditProfile
    // and state 2 calls openMainRecreate; any other state, or no login, initializes modules and
    // returns false.
    if ((AccountManager.getToken() != null) && (AccountManager.getUserId() != null)) {
      int regState = AccountManager.getRegisterState();
      String xc = "###is_reg:" + regState;
      Logger.logMarker();
      switch (regState) {
      case 1: 
        Navigator.openEditProfile(activity);
        return true;
      case 2: 
        Navigator.openMainRecreate(activity);
        return true;
      }
    }
    AccountManager.initModules();
    return false;
  }
}
