/*
 * Supplies the bitmap drawn for one emotion token, as called by EmotionStringBuilder.
 */
package com.welvazo.graphics.text;

import android.graphics.Bitmap;

public interface EmotionBitmapProvider
{

	public abstract Bitmap getEmotionBitmap(String s);
}
