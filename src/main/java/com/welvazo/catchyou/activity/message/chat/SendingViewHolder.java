/*
 * Extends the shared row holder with the views for delivery state: state, receiving,
 * receive-failed and read areas, a loading indicator, a second time label and a progress image,
 * all looked up by id from the same row.
 */
package com.welvazo.catchyou.activity.message.chat;

import android.view.View;
import android.widget.TextView;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.view.ProgressImageView;
import com.welvazo.uisdk.view.LoadingView;

final class SendingViewHolder extends BaseViewHolder {
    public LoadingView loadingIndicator;
    public ProgressImageView progressImageView;
    public View readView;
    public View receiveFailView;
    public View receivingView;
    public View stateView;
    public TextView timeView2;
    final ChatListAdapter adapter3;

    public SendingViewHolder(ChatListAdapter adapter, View convertView) {
        super(adapter, convertView);
        // These nulls are overwritten just below. Unlike the base constructor, this one calls
        // findViewById without a null check, so convertView must not be null.
        this.stateView = null;
        this.receivingView = null;
        this.receiveFailView = null;
        this.readView = null;
        this.loadingIndicator = null;
        this.timeView2 = null;
        this.progressImageView = null;
        this.adapter3 = adapter;
        this.stateView = convertView.findViewById(R.id.layoutState);
        this.receivingView = convertView.findViewById(R.id.layoutReceiving);
        this.receiveFailView = convertView.findViewById(R.id.layoutReceiveFail);
        this.readView = convertView.findViewById(R.id.layoutRead);
        this.loadingIndicator = (LoadingView) convertView.findViewById(R.id.loadingView);
        // textViewTime is a different id from the base class's textViewMsgTime, so timeView and
        // timeView2 each find their own label on one row.
        this.timeView2 = (TextView) convertView.findViewById(R.id.textViewTime);
        this.progressImageView = (ProgressImageView) convertView.findViewById(R.id.progressImageView);
    }
}
