/*
 * Finishes guide setup one second after onCreate. With showSystemAbout set, navigateByRegState is
 * skipped entirely; otherwise the guide is built only when that call did not navigate. Setup fills
 * the activity's dot, caption and picture lists with four views each and keeps only the first of
 * each visible. It then wires the go button, shrinks the bottom layout from its current height to
 * zero over 500 ms, and fades the logo out.
 */
package com.welvazo.catchyou.activity.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvazo.catchyou.R;
import com.welvazo.sdk.animation.ViewValueAnimation;
import com.welvazo.sdk.util.DensityUtil;

final class GuideSetupRunnable
  implements Runnable
{
  final GuidePageActivity activity;
  
  GuideSetupRunnable(GuidePageActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    if ((activity.showSystemAbout) || (!GuidePageActivity.navigateByRegState(activity)))
    {
      activity.bottomLayout = ((LinearLayout)activity.findViewById(R.id.viewGroupBottom));
      activity.logoView = activity.findViewById(R.id.imageViewLogo);
      activity.dotViews.add((ImageView)activity.findViewById(R.id.imageView0));
      activity.dotViews.add((ImageView)activity.findViewById(R.id.imageView1));
      activity.dotViews.add((ImageView)activity.findViewById(R.id.imageView2));
      activity.dotViews.add((ImageView)activity.findViewById(R.id.imageView3));
      // Index 0 stays visible; indexes 1 to 3 are made gone and appear only when onPageSelected
      // fades or slides them in.
      for (int i = 1; i < activity.dotViews.size(); i++) {
        ((View)activity.dotViews.get(i)).setVisibility(8);
      }
      
      activity.textViews.add(activity.findViewById(R.id.imageViewText0));
      activity.textViews.add(activity.findViewById(R.id.imageViewText1));
      activity.textViews.add(activity.findViewById(R.id.imageViewText2));
      activity.textViews.add(activity.findViewById(R.id.imageViewText3));
      for (int i = 1; i < activity.textViews.size(); i++) {
        ((View)activity.textViews.get(i)).setVisibility(8);
      }
      
      activity.picViews.add(activity.findViewById(R.id.imageViewPic0));
      activity.picViews.add(activity.findViewById(R.id.imageViewPic1));
      activity.picViews.add(activity.findViewById(R.id.imageViewPic2));
      // The fourth picture slot holds a layout rather than an image, and that layout is what
      // slides in on the last guide page.
      activity.picViews.add(activity.findViewById(R.id.linearLayoutButton));
      for (int i = 1; i < activity.picViews.size(); i++) {
        ((View)activity.picViews.get(i)).setVisibility(8);
      }
      
      activity.findViewById(R.id.buttonGo).setOnClickListener(new GoButtonClickListener(activity));
      
      FadeInContentListener listener = new FadeInContentListener(activity);
      // dpToPx of 0 is 0 pixels, so the bar shrinks completely.
      int endValue = DensityUtil.dpToPx(activity, 0.0F);
      ViewValueAnimation animation = new ViewValueAnimation(activity.bottomLayout, activity.bottomLayout.getHeight(), endValue);
      animation.setDuration(500L);
      animation.setFillAfter(true);
      
      animation.setUpdateListener(new BottomOffsetListener(activity));
      // When the shrink ends, FadeInContentListener fades the content in; the logo fade below runs
      // at the same time with its own 1000 ms duration.
      animation.setAnimationListener(listener);
      animation.start();
      
      activity.fadeView(activity.logoView, 1.0F, 0.0F, null);
    }
  }
}
