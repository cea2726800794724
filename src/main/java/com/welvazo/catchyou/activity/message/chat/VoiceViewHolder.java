/*
 * Extends the shared row holder with the views for a media message row: state, loading and error
 * areas, a fixed-size image, a loading indicator, an audio duration label, a progress view and a
 * text label, each looked up by id from the row.
 */
package com.welvazo.catchyou.activity.message.chat;

import android.view.View;
import android.widget.TextView;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.view.FixedSizeImageView;
import com.welvazo.catchyou.view.ProgressView;
import com.welvazo.uisdk.view.LoadingView;

final class VoiceViewHolder extends BaseViewHolder {
    public FixedSizeImageView imageView;
    public LoadingView loadingIndicator;
    public TextView durationView;
    public View errorView;
    public View loadingView;
    public ProgressView progressView;
    public View stateView;
    public TextView textView;
    final ChatListAdapter adapter2;

    public VoiceViewHolder(ChatListAdapter adapter, View convertView) {
        super(adapter, convertView);
        // These nulls are overwritten just below. convertView is used here without a null check,
        // so this holder needs a real row, even though the base constructor accepts null.
        this.stateView = null;
        this.loadingView = null;
        this.errorView = null;
        this.loadingIndicator = null;
        this.imageView = null;
        this.durationView = null;
        this.progressView = null;
        this.textView = null;
        this.adapter2 = adapter;
        this.stateView = convertView.findViewById(R.id.layoutState);
        this.loadingView = convertView.findViewById(R.id.layoutLoading);
        this.errorView = convertView.findViewById(R.id.layoutError);
        // imageViewImage is the same id the image click listeners look up in a row's content view.
        this.imageView = (FixedSizeImageView) convertView.findViewById(R.id.imageViewImage);
        this.loadingIndicator = (LoadingView) convertView.findViewById(R.id.loadingView);
        this.durationView = (TextView) convertView.findViewById(R.id.textViewAudioDuration);
        this.progressView = (ProgressView) convertView.findViewById(R.id.progressView);
        this.textView = (TextView) convertView.findViewById(R.id.textViewText);
    }
}
