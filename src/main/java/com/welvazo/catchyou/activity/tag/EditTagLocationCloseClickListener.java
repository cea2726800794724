/*
 * Close button handler that finishes EditTagLocationActivity with plain finish(), without the
 * transition helper and without acting on the picked location.
 */
package com.welvazo.catchyou.activity.tag;

import android.view.View;

// Referenced classes of package com.welvazo.catchyou.activity.tag:
//            EditTagLocationActivity

final class EditTagLocationCloseClickListener implements View.OnClickListener {

    final EditTagLocationActivity activity;

    EditTagLocationCloseClickListener(EditTagLocationActivity edittaglocationactivity) {
        activity = edittaglocationactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
