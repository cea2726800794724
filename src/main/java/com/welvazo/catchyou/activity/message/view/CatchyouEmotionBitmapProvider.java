/*
 * Turns an emotion tag into the bitmap drawn in its place. Tags of the form "[rb_name]" and
 * "[name]" both resolve through the rice-ball set by the bare name, any other non-null text is
 * treated as an emoji and looked up by its emotion name, and a null tag yields null.
 */
package com.welvazo.catchyou.activity.message.view;

import android.graphics.Bitmap;

import com.welvazo.graphics.text.EmotionBitmapProvider;
import com.welvazo.view.emotion.EmojiEmotions;
import com.welvazo.view.emotion.RiceBallEmotions;

final class CatchyouEmotionBitmapProvider implements EmotionBitmapProvider {
    
    @Override
    public final Bitmap getEmotionBitmap(String emotionTag) {
        Bitmap emotionBitmap = null;
        
        if (emotionTag == null) {
            emotionBitmap = null;
        }
        else if (emotionTag.startsWith("[rb_")) {
            // Drops the four-character "[rb_" prefix and the final character, so "[rb_smile]"
            // becomes "smile".
            String emotion = emotionTag.substring(4, emotionTag.length() - 1);
            emotionBitmap = RiceBallEmotions.getBitmap(emotion);
        }
        else if (emotionTag.startsWith("[")) {
            // "[smile]" yields the same name as "[rb_smile]"; a tag must be at least two
            // characters long, or substring throws.
            String emotion = emotionTag.substring(1, emotionTag.length() - 1);
            emotionBitmap = RiceBallEmotions.getBitmap(emotion);
        }
        else {
            String emotion = EmojiEmotions.toEmotionName(emotionTag);
            emotionBitmap = EmojiEmotions.getBitmap(emotion);
        }
        
        return emotionBitmap;
    }
}
