/*
 * Animation listener for a PullFreshHeadView that blanks the header's status text when an
 * animation ends; it ignores start and repeat events.
 */
package com.welvazo.uisdk.view.freshandfooter;

import android.view.animation.Animation;

final class HeadAnimationListener implements Animation.AnimationListener
{
    final PullFreshHeadView header;

    HeadAnimationListener(PullFreshHeadView headview)
    {
        super();
        this.header = headview;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
    	// The text is cleared only when the header is set to show status text.
    	if(header.showStatusText)
    		header.statusText.setText("");
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }
}
