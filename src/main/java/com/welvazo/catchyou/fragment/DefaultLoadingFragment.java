/*
 * Frameless dialog fragment showing a spinning loading view, a message and an optional cancel
 * button. showLoading stores the message and the cancelable flag, then either refreshes an already
 * visible dialog or shows this one under its class-name tag. updateViews applies the stored state
 * once the views exist.
 */
package com.welvazo.catchyou.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvazo.catchyou.R;
import com.welvazo.uisdk.view.LoadingView;

public class DefaultLoadingFragment extends DialogFragment {
	private View rootView = null;
	private TextView messageView = null;
	private LoadingView loadingView = null;
	private ImageView cancelButton = null;
	private String message = null;

	/**
	 * Needs the views from onCreateView. A cancelable dialog shows the button, which dismisses it
	 * on click; otherwise the button is gone. A null message clears the text.
	 */
	private void updateViews() {
		if (isCancelable()) {
			cancelButton.setOnClickListener(new DismissOnClickListener(this));
		} else {
			cancelButton.setVisibility(View.GONE);
		}
		this.cancelButton.setVisibility(isCancelable() ? View.VISIBLE : View.GONE);
		if (message != null) {
			messageView.setText(message);
		} else {
			messageView.setText("");
		}
	}

	public final void showLoading(final FragmentManager manager, final String message, final boolean cancelable) {
		this.setCancelable(cancelable);
		this.message = message;
		// The lookup uses the same tag that show uses below, so it finds a dialog already added to
		// this manager.
		final Fragment existingWindow = manager.findFragmentByTag(DefaultLoadingFragment.class.getSimpleName());
		if (existingWindow != null) {
			if (this.isVisible()) {
				this.updateViews();
			}
		} else {
			manager.beginTransaction().remove(this).commit();
			this.show(manager, DefaultLoadingFragment.class.getSimpleName());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.view_foreground_loading, container, false);
		messageView = (TextView) rootView.findViewById(R.id.textViewMessage);
		loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
		cancelButton = (ImageView) rootView.findViewById(R.id.btnCancel);
		loadingView.start();
		this.updateViews();
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The fade animations are set here because the dialog's window exists by onStart.
		this.getDialog().getWindow().setWindowAnimations(R.style.DialogFadeAnimation);
	}
}
