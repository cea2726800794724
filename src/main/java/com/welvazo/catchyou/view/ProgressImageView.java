/*
 * A frame holding a FixedSizeImageView and a ProgressView that loads a web image through
 * AsyncImageLoader. findViews must run once the children exist and before either load method;
 * until then both loads only log an error. Each load passes the shared loadListener to the loader
 * and stores the caller's listener in callback. When the loader returns false, a blank bitmap of
 * the expected size is shown instead.
 */
package com.welvazo.catchyou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.welvazo.catchyou.R;
import com.welvazo.sdk.http.WebImageListener;

public class ProgressImageView extends FrameLayout {

	 private FixedSizeImageView image = null;
	 ProgressView progressView = null;
	    /**
	     * A single listener instance, made at construction, that is passed to every load. The
	     * caller's listener is kept separately in callback.
	     */
	    private WebImageListener loadListener = new ProgressListener2(this);
	    /**
	     * Replaced on each load, so only the listener from the latest load is kept.
	     */
	    WebImageListener callback = null;

	public ProgressImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ProgressImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProgressImageView(Context context) {
		super(context);
	}

	/**
	 * The layout must contain imageViewImage and progressView of these types, or the casts fail.
	 */
	public final void findViews() {
        image = (FixedSizeImageView)findViewById(R.id.imageViewImage);
        progressView = (ProgressView)findViewById(R.id.progressView);
    }

    public final void loadImageFixed(String url, int defaultImage, int width, int height,
            WebImageListener listener) 
    {
        if (image == null)
            Log.e("ProgressImageView", "loadImage: image view is null");
        else
        {
            callback = listener;
            // When the loader returns false, a blank bitmap of width x height holds the view at
            // its final size. Non-positive sizes leave the current image instead.
            if (!AsyncImageLoader.load(image, url, defaultImage, width, height, loadListener))
                image.setBlankBitmap(width, height);
        }
    }

    public final void loadImageScaled(String url, int defaultImage, int maxSize, int size[],
            WebImageListener listener)
    {
        if (image == null)
            Log.e("ProgressImageView", "loadImage: image view is null");
        else
        {
            callback = listener;
            if (!AsyncImageLoader.load(image, url, defaultImage, maxSize, loadListener))
                if (size != null)
                {
                    // The blank size is the caller's width and height pair scaled by
                    // AsyncImageLoader.scaleSize with maxSize. When size is null, nothing is set.
                    int result[] = AsyncImageLoader.scaleSize(size[0], size[1], maxSize);
                    image.setBlankBitmap(result[0], result[1]);
                }
        }
    }

}
