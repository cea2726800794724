/*
 * ImageView that can show a blank bitmap of a given pixel size, so it takes up that space while
 * showing nothing visible.
 */
package com.welvazo.catchyou.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FixedSizeImageView extends ImageView
{

    public FixedSizeImageView(Context context)
    {
        super(context);
    }

    public FixedSizeImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FixedSizeImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public final void setBlankBitmap(int width, int height)
    {
        // Non-positive sizes are ignored, because Bitmap.createBitmap rejects them; the current
        // image then stays.
        if (width > 0 && height > 0)
        {
            // ALPHA_8 stores one byte per pixel, so a 200x100 placeholder takes 20000 bytes.
            Bitmap blank = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
            setImageBitmap(blank);
        }
    }
}
