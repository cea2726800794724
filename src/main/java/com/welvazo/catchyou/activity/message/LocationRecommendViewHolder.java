/*
 * Holds the child views of one recommendation row, looked up once at inflation; promptLayout is
 * toggled on each bind depending on whether a nearby tag exists.
 */
package com.welvazo.catchyou.activity.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class LocationRecommendViewHolder {

    final LocationRecommendAdapter adapter;

    TextView timeView = null;
    ImageView mapView = null;
    TextView locationNameView = null;
    View promptLayout = null;
    TextView descView = null;

    LocationRecommendViewHolder(LocationRecommendAdapter adapter) {
        this.adapter = adapter;
    }
}
