/*
 * Animation that widens a voice message's bubble text view over its run and stops itself once the
 * view no longer carries the tag it was started with.
 */
package com.welvazo.catchyou.activity.message.chat;

import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

final class BubbleLengthAnimation extends Animation {
	/**
	 * Identifies the message the view showed at start, and is compared with the view's current tag
	 * on each frame.
	 */
	private final String tag;
	private final TextView textView;
	 final ChatListAdapter adapter;
	private final int startLength;
	private final int extraLength;

	BubbleLengthAnimation(ChatListAdapter chatListAdapter, TextView textView, String time, int startLength, int extraLength) {
		this.adapter = chatListAdapter;
		this.textView = textView;
		this.tag = time;
		this.startLength = startLength;
		this.extraLength = extraLength;
	}

	// Stops when the view has been reused for another message
	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
		if ((this.textView.getTag() != null) && (this.textView.getTag().equals(this.tag))) {
			ViewGroup.LayoutParams layoutParams = this.textView.getLayoutParams();
			// Width is startLength scaled by progress plus extraLength; for example, startLength
			// 100 and extraLength 60 give 60 at the start, 110 halfway and 160 at the end.
			layoutParams.width = ((int) (this.startLength * interpolatedTime + this.extraLength));
			this.textView.setLayoutParams(layoutParams);
			return;
		}
		Log.e("ChatListAdapter",
				"smoothAdjustAudioBubbleLength: textViewTime not original, quit");
		// Clearing the animation stops later frames from resizing a view that now shows another
		// message.
		this.textView.clearAnimation();
	}
}
