/*
 * Base screen for writing an invite post to a social service. onCreateContent inflates the editor
 * and hint. onActivityCreated fills in the default text and one mention per name/id pair from the
 * arguments. When images are enabled, it also asks the target fragment for a location snapshot,
 * which comes back through setImage. setImage stores the bitmap and starts SaveBitmapRunnable in
 * the background. submitPost will not call the subclass's sendPost while imageFile is null.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvazo.app.AppInfo;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.fragment.CatchyouFragment;
import com.welvazo.util.StringUtil;
import com.welvazo.view.MotionMath;
import com.welvazo.view.progressview.EllipsisProgressView;

import java.io.File;
import java.util.List;

public abstract class InviteSocialPostFragment extends CatchyouFragment {
	ImageView imageView = null;
	protected EditText editText = null;
	protected TextView hintView = null;
	private EllipsisProgressView progressView = null;
	/**
	 * Null means no saved image yet; submitPost reports the image as not ready while it is null.
	 */
	File imageFile = null;
	/**
	 * The snapshot bitmap last passed to setImage.
	 */
	Bitmap origin = null;

	public final void setImage(Bitmap bitmap) {
		// A null bitmap is ignored, so the progress animation keeps running.
		if (bitmap != null) {
			// load image successfully
			this.origin = bitmap;
			MotionMath.setBitmap(imageView, this.origin);
			progressView.setVisibility(View.GONE);
			AppInfo.runInBackground(new SaveBitmapRunnable(this));
		}
	}

	@Override
	final protected void onCreateContent(LayoutInflater inflater, ViewGroup savedState) {
		super.onCreateContent(inflater, savedState);
		View view = inflater.inflate(R.layout.view_social_post, getContentRoot(), false);

		imageView = (ImageView) view.findViewById(R.id.imageView);
		editText = (EditText) view.findViewById(R.id.editText);
		hintView = (TextView) view.findViewById(R.id.textViewHint);
		progressView = (EllipsisProgressView) view.findViewById(R.id.ellipsisProgressView);
		// The progress animation runs until setImage receives a bitmap.
		progressView.start();

		if (!isImageEnabled()) {
			view.findViewById(R.id.layoutImageContent).setVisibility(View.GONE);
		}

		addContent(view);
		// Must come after hintView is found above, because setupHintLink reads its text.
		setupHintLink();
	}

	public void submitPost(PostResultCallback callback) {
		String contents = editText.getText().toString();

		// Blank text with no file fails as empty content. Any text with no file fails as image not
		// ready. With a file present, even blank text is sent.
		if (StringUtil.isBlank(contents) && imageFile == null) {
			if (callback != null) {
				callback.onFailure(AppInfo.getString(R.string.social_post_content_cannot_be_empty));
			}
		} else {
			if (imageFile == null) {
				if (callback != null) {
					callback.onFailure(AppInfo.getString(R.string.social_post_image_not_ready));
				}
			} else {
				sendPost(contents, imageFile, callback);
			}
		}
	}

	protected abstract void sendPost(String contents, File file, PostResultCallback callback);

	public void insertMention(String name, String id) {
		Editable edit = editText.getEditableText();
		if (edit != null) {
			edit.insert(0, "@" + name + " ");
		} else {
			String text = "@" + name + " " + editText.getText().toString();
			editText.setText(text);
		}
	}

	/**
	 * The invite text the post starts with, ending in the share link.
	 */
	protected String getDefaultText() {
		return AppInfo.getString(R.string.social_post_default_text) + " " + getShareLink();
	}

	protected boolean isImageEnabled() {
		return true;
	}

	protected void setupHintLink() {
		SpannableString hint = new SpannableString(hintView.getText().toString());
		// Spans fixed character ranges of the hint: 0 to 2 opens the image action and 5 to 7 links
		// the share URL. The hint text must be at least seven characters long, or setSpan throws.
		hint.setSpan(new ShareImageSpan(this), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		hint.setSpan(new URLSpan(InviteSocialPostFragment.getShareLink()) {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// A fixed color for the link text, applied after the default link styling.
				ds.setColor(-3619907);
			}
		}, 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		hintView.setText(hint);
		hintView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	protected final boolean showsNaviBar() {
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The default text goes in first, because insertMention inserts in front of it.
		editText.setText(getDefaultText());
		List names = getArguments() == null ? null : getArguments().getStringArrayList("socialNames");
		List ids = getArguments() == null ? null : getArguments().getStringArrayList("socialIDs");

		if (names != null && ids != null) {
			// Example: three names and two ids give two mentions; the extra name is ignored.
			int count = Math.min(names.size(), ids.size());

			for (int i = 0; i < count; ++i) {
				insertMention((String) names.get(i), (String) ids.get(i));
			}
		}

		// Assumes the target fragment, the list that opened this post, is a CatchyouFragment. The
		// image arrives through ImageLoadCallback.
		if (isImageEnabled()) {
			((CatchyouFragment) getTargetFragment()).createLocationSnapshot(new ImageLoadCallback(this));
		}
	}
}
