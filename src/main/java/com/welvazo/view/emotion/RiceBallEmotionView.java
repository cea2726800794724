/*
 * Binds the rice-ball emotions to the shared grid pad with four columns. The grid takes the name
 * list once from loadEmotions and asks loadBitmap for each cell as it draws.
 */
package com.welvazo.view.emotion;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import java.util.List;

/**
 * Pad of the rice-ball emotions, four to a row.
 */
public class RiceBallEmotionView extends EmotionGridView {

    public RiceBallEmotionView(Context context) {
        this(context, null);
    }

    public RiceBallEmotionView(Context context, AttributeSet attrs) {
        super(context, attrs, 4);
    }

    @Override
    final List<String> loadEmotions() {
        return RiceBallEmotions.getEmotionNames();
    }

    @Override
    final Bitmap loadBitmap(String emotion) {
        return RiceBallEmotions.getBitmap(emotion);
    }
}
