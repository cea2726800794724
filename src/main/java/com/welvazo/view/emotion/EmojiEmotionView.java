/*
 * Binds the emoji emotions to the shared grid pad. The grid asks loadEmotions once for the ordered
 * names, then calls loadBitmap for each cell while drawing, and both calls go to EmojiEmotions.
 */
package com.welvazo.view.emotion;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import java.util.List;

/**
 * Pad of the emoji emotions, seven to a row.
 */
public class EmojiEmotionView extends EmotionGridView {

    public EmojiEmotionView(Context context) {
        this(context, null);
    }

    public EmojiEmotionView(Context context, AttributeSet attrs) {
        super(context, attrs, 7);
    }

    @Override
    final List<String> loadEmotions() {
        return EmojiEmotions.getEmotionNames();
    }

    @Override
    final Bitmap loadBitmap(String emotion) {
        return EmojiEmotions.getBitmap(emotion);
    }
}
