/*
 * Caches a system notice row's time, name and text views, so the adapter finds them once per
 * inflated row.
 */
package com.welvazo.catchyou.activity.message;

import android.widget.TextView;

final class SystemNoticeViewHolder {

    final SystemNoticeAdapter adapter;

    TextView timeView = null;

    TextView userNameView = null;
    TextView descView = null;

    SystemNoticeViewHolder(SystemNoticeAdapter adapter) {
        this.adapter = adapter;
    }
}
