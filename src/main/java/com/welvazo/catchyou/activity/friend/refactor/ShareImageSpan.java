/*
 * Clickable text span that opens the saved share image in the image detail screen once imageFile
 * is set. It draws its text in a fixed color.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.welvazo.catchyou.util.Navigator;

final class ShareImageSpan extends ClickableSpan {
	final InviteSocialPostFragment fragment;
	ShareImageSpan(InviteSocialPostFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public void onClick(View widget) {
		if(fragment.imageFile != null) {
		    Navigator.openImageDetail(fragment.getActivity(), null, fragment.imageFile.getAbsolutePath());
		}
	}
	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// Set after super, which applies the link color, so this color wins.
		ds.setColor(0xffc8c3bd);
	}
}
