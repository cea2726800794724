/*
 * Cached child views of one location notice row, filled once when the row is inflated and reused
 * each time the adapter rebinds that row.
 */
package com.welvazo.catchyou.activity.message;

import android.widget.TextView;

import com.welvazo.uisdk.view.WebImageView;

final class LocationNoticeViewHolder {

    final LocationNoticeAdapter adapter;

    TextView timeView = null;

    WebImageView avatarView = null;
    TextView userNameView = null;
    TextView descView = null;

    LocationNoticeViewHolder(LocationNoticeAdapter adapter) {
        this.adapter = adapter;
    }
}
