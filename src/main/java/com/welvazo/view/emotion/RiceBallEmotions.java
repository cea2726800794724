/*
 * Pairs each rice-ball name with the drawable at the same index and hands both arrays to an
 * EmotionSet, which serves the name list and decoded, cached bitmaps.
 */
package com.welvazo.view.emotion;

import android.graphics.Bitmap;

import com.welvazo.catchyou.R;

import java.util.List;

/**
 * The app's own rice-ball emotions, by name (written into messages as "[rb_name]").
 */
public final class RiceBallEmotions {
    /**
     * NAMES and DRAWABLES must keep the same length and order, because the set finds a name's
     * index in one array and reads the drawable id from the other at that index.
     */
    private static final String[] NAMES = { "smile", "laugh", "grin", "wink", "shy", "love", "kiss", "cry", "sad", "angry", "shock", "sleepy", "sweat", "cool", "sick", "bye" };
    private static final int[] DRAWABLES = { R.drawable.emotion_rb_smile, R.drawable.emotion_rb_laugh, R.drawable.emotion_rb_grin, R.drawable.emotion_rb_wink, R.drawable.emotion_rb_shy, R.drawable.emotion_rb_love, R.drawable.emotion_rb_kiss, R.drawable.emotion_rb_cry, R.drawable.emotion_rb_sad, R.drawable.emotion_rb_angry, R.drawable.emotion_rb_shock, R.drawable.emotion_rb_sleepy, R.drawable.emotion_rb_sweat, R.drawable.emotion_rb_cool, R.drawable.emotion_rb_sick, R.drawable.emotion_rb_bye };
    private static final EmotionSet SET = new EmotionSet(NAMES, DRAWABLES);

    private RiceBallEmotions() {
    }

    public static List<String> getEmotionNames() {
        return SET.getNames();
    }

    public static Bitmap getBitmap(String name) {
        return SET.getBitmap(name);
    }
}
