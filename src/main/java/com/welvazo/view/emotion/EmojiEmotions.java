/*
 * Keeps three parallel arrays of names, emoji texts and drawable ids, where index i in each
 * describes the same emotion. The names and drawables go to an EmotionSet, which lists the names
 * and caches their bitmaps. The texts array serves the two conversions between a name and its
 * emoji text.
 */
package com.welvazo.view.emotion;

import android.graphics.Bitmap;

import com.welvazo.catchyou.R;

import java.util.List;

/**
 * Emoji emotions: each name stands for one emoji character, which is what a message carries.
 */
public final class EmojiEmotions {
    /**
     * NAMES, TEXTS and DRAWABLES must keep the same length and order, because a lookup finds the
     * index in one array and reads the others at that index.
     */
    private static final String[] NAMES = { "smile", "laugh", "wink", "heart_eyes", "kiss", "tongue", "cry", "sob", "angry", "scream", "sleepy", "cool", "thumbsup", "ok_hand", "clap", "heart", "broken_heart", "sun", "moon", "gift", "cake" };
    private static final String[] TEXTS = { "\uD83D\uDE04", "\uD83D\uDE02", "\uD83D\uDE09", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE1C", "\uD83D\uDE22", "\uD83D\uDE2D", "\uD83D\uDE20", "\uD83D\uDE31", "\uD83D\uDE2A", "\uD83D\uDE0E", "\uD83D\uDC4D", "\uD83D\uDC4C", "\uD83D\uDC4F", "\u2764", "\uD83D\uDC94", "\u2600", "\uD83C\uDF19", "\uD83C\uDF81", "\uD83C\uDF82" };
    private static final int[] DRAWABLES = { R.drawable.emotion_emoji_smile, R.drawable.emotion_emoji_laugh, R.drawable.emotion_emoji_wink, R.drawable.emotion_emoji_heart_eyes, R.drawable.emotion_emoji_kiss, R.drawable.emotion_emoji_tongue, R.drawable.emotion_emoji_cry, R.drawable.emotion_emoji_sob, R.drawable.emotion_emoji_angry, R.drawable.emotion_emoji_scream, R.drawable.emotion_emoji_sleepy, R.drawable.emotion_emoji_cool, R.drawable.emotion_emoji_thumbsup, R.drawable.emotion_emoji_ok_hand, R.drawable.emotion_emoji_clap, R.drawable.emotion_emoji_heart, R.drawable.emotion_emoji_broken_heart, R.drawable.emotion_emoji_sun, R.drawable.emotion_emoji_moon, R.drawable.emotion_emoji_gift, R.drawable.emotion_emoji_cake };
    private static final EmotionSet SET = new EmotionSet(NAMES, DRAWABLES);

    private EmojiEmotions() {
    }

    public static List<String> getEmotionNames() {
        return SET.getNames();
    }

    public static Bitmap getBitmap(String name) {
        return SET.getBitmap(name);
    }

    /**
     * The emoji text of a name, or null for an unknown name.
     */
    public static String toEmojiText(String name) {
        // The index comes from the set's name list, which was built from NAMES in order, so the
        // same index addresses TEXTS.
        int index = SET.indexOf(name);
        return index < 0 ? null : TEXTS[index];
    }

    /**
     * The name of an emoji text, or null if the text is no known emoji.
     */
    public static String toEmotionName(String text) {
        if (text != null) {
            // A linear scan with exact string equality, where the first match wins. A text that
            // holds more than one emoji or extra characters matches nothing.
            for (int i = 0; i < TEXTS.length; i++) {
                if (TEXTS[i].equals(text)) {
                    return NAMES[i];
                }
            }
        }
        return null;
    }
}
