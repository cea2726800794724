/*
 * Updates a WebImageProgressView from image download events. Progress rewrites the info text with
 * a percentage and kilobyte counts. Both failure and a finished result hide the progress layout,
 * and an unsuccessful result also shows a toast.
 */
package com.welvazo.uisdk.view;

import com.welvazo.sdk.http.WebImageListener;
import com.welvazo.sdk.ContextHolder;
import com.welvazo.sdk.util.Logger;
import com.welvazo.sdk.util.ToastUtils;
import com.welvazo.uisdk.StringRes;

final class WebImageProgressListener implements WebImageListener 
{
	final WebImageProgressView progressView;
	
	WebImageProgressListener(WebImageProgressView progressView) 
	{
		this.progressView = progressView;
	}

	@Override
    public final void onProgress(final int downloadbyte, final int totalbyte)
    {
    	// Traced with arguments 4000 and 1000: progress is 1000 / 4000 = 0.25, so the text reads
    	// 25%, followed by 1K / 4K on the next line.
    	final double progress = ((double)totalbyte) / downloadbyte;
    	final String percent = String.valueOf(String.format("%.00f", progress*100.0));
    	String text = percent +"%";
    	
    	text += "\r\n";
    	text += String.format("%.0fK / %.0fK", totalbyte/1000.0f, downloadbyte/1000.0f);

    	// debug text is built but only a marker is logged
    	String debugText = text+":"+this.progressView.infoText.getVisibility();
    	Logger.logMarker();
    	this.progressView.invalidate();
    	
    	if (this.progressView.infoText != null)
    	{
    		this.progressView.infoText.setText(text);
    	}
    }
    
	@Override
    public final void onFailure(String uri)
    {
    	this.progressView.hideProgress();
    }
    
    @Override
    public final void onResult(boolean success, String uri, String localPath, Object data, boolean hasImage)
    {
    	this.progressView.hideProgress();
    	
    	if (!success) ToastUtils.showToast(ContextHolder.appContext, StringRes.image_load_failed);
    }
}
