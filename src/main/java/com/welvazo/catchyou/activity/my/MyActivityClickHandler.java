/*
 * Click listener for MyActivity that acts on the user profile held by that activity. Without a
 * profile it only shows an invalid-user toast. Otherwise hasStatus() decides: true runs
 * MyActivity.confirmShowSelf and false runs MyActivity.confirmHide.
 */
package com.welvazo.catchyou.activity.my;

import android.view.View;

import com.welvazo.catchyou.R;
import com.welvazo.sdk.util.ToastUtils;

    final class MyActivityClickHandler implements View.OnClickListener {
        final MyActivity activity;

        MyActivityClickHandler(MyActivity activitytemp) {
            activity = activitytemp;
        }

        @Override
        public final void onClick(View view) {
              // The profile is read at click time rather than at construction, so a profile that
              // loads after the listener is attached is still seen here.
              if(activity.userProfile == null) {
                            ToastUtils.showToast(R.string.invalid_user);
                                return;
                                  }
                                      if(!activity.userProfile.hasStatus()) {
                                                MyActivity.confirmHide(activity);
                                                      } else {
                                                                MyActivity.confirmShowSelf(activity);
                                                                      }
                                                                      }
                                                                      }
