/*
 * Base screen for one linked account: the Phone, Renren and Weibo subclasses supply social types
 * 1, 2 and 3. It shows an id row, a name row and an action button. Tapping the button asks
 * isBound, then either offers an unbind confirmation or shows an informational dialog. The unbind
 * request sends getSocialType to the server while a loading indicator shows, and onDestroy removes
 * that indicator.
 */
package com.welvazo.catchyou.activity.system;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.base.NaviBarActivity;
import com.welvazo.catchyou.api.RequestHelper;
import com.welvazo.catchyou.api.protocol.account.VerifyTypeRequest;
import com.welvazo.catchyou.api.protocol.base.EmptyResponse;
import com.welvazo.catchyou.view.SettingSimpleTextItemView;
import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.uisdk.dialog.ConfirmDialog;
import com.welvazo.uisdk.dialog.LoadingIndicator;

public abstract class SocialInfoActivity extends NaviBarActivity implements View.OnClickListener {

	LoadingIndicator progress = new LoadingIndicator(this);
	
	SettingSimpleTextItemView idItem;
	SettingSimpleTextItemView nameItem;
	Button processButton;

	// Asks the server to unbind the account of this activity's social type
	static void sendUnbindRequest(SocialInfoActivity activity) {

		// The indicator is shown before the request is sent; this class dismisses it only in
		// onDestroy.
		activity.progress.show(R.string.social_info_unbinding);

		VerifyTypeRequest request = new VerifyTypeRequest();
		// The type comes from the subclass, so the same request path serves all three account
		// kinds.
		request.type = activity.getSocialType();

		RequestHelper.requestWithLogin("account/unbind", request, new UnbindAccountCallback(activity), new EmptyResponse(),
				false);
	}

	
	/**
	 * Subclasses decide whether the account is bound, which type number goes to the server and how
	 * local data is cleared; all three must describe the same account.
	 */
	protected abstract boolean isBound();

	protected abstract int getSocialType();

	protected abstract void unbind();

	
	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.buttonProcess:

			// When bound, the confirmation's listener is SocialInfoCallback. When not bound, the
			// dialog has a null listener, so it starts no unbind.
			if (isBound()) {

				ConfirmDialog dialog = new ConfirmDialog(this, R.string.dialog_unbind_title,
						R.string.dialog_unbind_text, new SocialInfoCallback(this));

				dialog.setPositiveText(R.string.unbind);
				dialog.show();

			} else {

				ConfirmDialog dialog = new ConfirmDialog(this, R.string.dialog_unbind_last_title,
						R.string.dialog_unbind_last_text, null);

				dialog.setNegativeText(-1);
				dialog.show();
			}

			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_social_info);
		setBackNavigation();

		idItem = (SettingSimpleTextItemView) findViewById(R.id.settingSimpleTextItemViewID);
		nameItem = (SettingSimpleTextItemView) findViewById(R.id.settingSimpleTextItemViewName);
		processButton = (Button) findViewById(R.id.buttonProcess);

		// Only the button gets a click listener; the two rows only display values and have their
		// arrows hidden.
		processButton.setOnClickListener(this);

		idItem.hideArrow();
		nameItem.hideArrow();
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();

		progress.dismissDialog();
	}

	@Override
	protected final boolean allowSlideRight() {

		// A right swipe finishes the screen with the navigator's transition and reports true.
		ActivityNavigator.finishWithTransition(this);

		return true;
	}
}
