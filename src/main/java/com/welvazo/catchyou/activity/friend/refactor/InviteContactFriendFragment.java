/*
 * Invite post for a phone contact, sent as a text message instead of a network post. insertMention
 * stores the id passed for a mention as the phone number. submitPost then hands the edited text to
 * the system SMS composer through an ACTION_SENDTO intent. No image is used here, so the image
 * area stays hidden and only the text must be non-blank.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;

import com.welvazo.app.AppInfo;
import com.welvazo.catchyou.R;
import com.welvazo.util.StringUtil;

import java.io.File;

public class InviteContactFriendFragment extends InviteSocialPostFragment {
	private BroadcastReceiver smsReceiver = null;
	private PostResultCallback postCallback = null;
	private String phoneNumber = null;
	
	/**
	 * Replaces the base check, which would wait for an image file that this screen never prepares.
	 */
	@Override
	public final void submitPost(PostResultCallback callback) {
		String contents = editText.getText().toString();
		
		if(StringUtil.isBlank(contents)){
			if(callback != null){
				callback.onFailure(AppInfo.getString(R.string.social_post_content_cannot_be_empty));
			}
		}else{
			sendPost(contents, null, callback);
		}
	}

	@Override
	protected final void sendPost(String contents, File file, PostResultCallback callback) {
		// Fails when no mention has set a number, for example when the fragment was opened without
		// socialIDs.
		if(phoneNumber == null){
			if(callback != null){
				callback.onFailure(AppInfo.getString(R.string.post_failure));
			}
			
			return;
		}
			
		// The callback is stored rather than called, since this method only opens the SMS
		// composer.
		postCallback = callback;
		Uri smsUri = Uri.parse("smsto:" + phoneNumber);
		Intent shareIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
		shareIntent.putExtra("sms_body", contents);
		getActivity().startActivity(shareIntent);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		if(smsReceiver != null){
			getActivity().unregisterReceiver(smsReceiver);
		}
	}

	/**
	 * Each call replaces the number, so with several mentions the last id wins. The name is
	 * ignored and the text is left unchanged.
	 */
	@Override
	public final void insertMention(String name, String id) {
		phoneNumber = id;
	}

	@Override
	protected final boolean isImageEnabled() {
		return false;
	}

	@Override
	protected final void setupHintLink() {
		// The base hint links characters 5 to 7; cutting the first five characters moves that word
		// to 0 to 2, the range linked here. The base image span is not added.
		SpannableString hint = new SpannableString(hintView.
				getText().toString().substring(5));
		hint.setSpan(new URLSpan(InviteSocialPostFragment.getShareLink()){
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(-3619907);
			}
		}, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		hintView.setText(hint);
		hintView.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
