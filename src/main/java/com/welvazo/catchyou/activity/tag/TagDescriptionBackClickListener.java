/*
 * Back button handler that closes TagDescriptionActivity with the transition helper; it neither
 * returns nor saves the typed name.
 */
package com.welvazo.catchyou.activity.tag;

import android.view.View;

import com.welvazo.sdk.util.ActivityNavigator;

// Referenced classes of package com.welvazo.catchyou.activity.tag:
//            TagDescriptionActivity

final class TagDescriptionBackClickListener implements View.OnClickListener {

    final TagDescriptionActivity activity;

    TagDescriptionBackClickListener(TagDescriptionActivity tagdescriptionactivity) {
        activity = tagdescriptionactivity;
    }

    @Override
    public final void onClick(View view) {
        ActivityNavigator.finishWithTransition(activity);
    }
}
