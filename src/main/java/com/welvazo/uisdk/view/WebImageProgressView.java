/*
 * Wraps a WebImageView with a progress overlay. It inflates a layout holding the image, a progress
 * layout and an info text, routes the image's download events to a WebImageProgressListener, and
 * starts with the progress layout gone.
 */
package com.welvazo.uisdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvazo.sdk.http.WebImageListener;
import com.welvazo.uisdk.IdRes;
import com.welvazo.uisdk.LayoutRes;

public class WebImageProgressView extends LinearLayout 
{
	WebImageView image;
	RelativeLayout progressLayout;
	TextView infoText;
	
	/**
	 * Field initializers run before the constructor body, so this listener already exists when it
	 * is passed to setUserListener.
	 */
	WebImageListener imageListener = new WebImageProgressListener(this);
    
    public WebImageProgressView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        ViewGroup layout = (ViewGroup)LayoutInflater.from(getContext()).inflate(LayoutRes.web_image_progress_view, null); 
        
        image = (WebImageView)layout.findViewById(IdRes.web_image);
        progressLayout = (RelativeLayout)layout.findViewById(IdRes.progress_layout);
        infoText = (TextView)layout.findViewById(IdRes.info_text);
        
        image.setUserListener(imageListener);   
        
        progressLayout.setVisibility(View.GONE);
        addView(layout);
    }

	public final void hideProgress() 
	{
		progressLayout.setVisibility(View.GONE); 
	}
}
