/*
 * Process-wide emotion span builder shared by the input pad and every CatchyouTextView. On first
 * use it collects every recognised tag and pairs them with CatchyouEmotionBitmapProvider for
 * drawing. Static helpers turn emotion names into the tag or emoji text that the builder matches.
 */
package com.welvazo.catchyou.activity.message.view;

import com.welvazo.graphics.text.EmotionBitmapProvider;
import com.welvazo.graphics.text.EmotionStringBuilder;
import com.welvazo.view.emotion.EmojiEmotions;
import com.welvazo.view.emotion.RiceBallEmotions;

import java.util.ArrayList;
import java.util.List;

public class EmotionSpanProcessor extends EmotionStringBuilder {
    
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static EmotionSpanProcessor instance = null;
    
    private EmotionSpanProcessor(List emotionTags, EmotionBitmapProvider bitmapProvider) {
        super(emotionTags, bitmapProvider);        
    }
    
    public static EmotionSpanProcessor getInstance() {
        // The lock makes creation happen once, even if two threads call this together.
        synchronized (EmotionSpanProcessor.class) {
            if (instance == null) {
                instance = new EmotionSpanProcessor(buildEmotionTags(), new CatchyouEmotionBitmapProvider());
            }
            return instance;
        }
    }
        
    public static String toEmojiCode(String emotionCode) {
        return EmojiEmotions.toEmojiText(emotionCode);
    }
    
    /**
     * For example, "smile" becomes "[rb_smile]" when isRiceBall is true and "[smile]" otherwise;
     * null gives null.
     */
    public static String toEmotionTag(String emotionCode, boolean isRiceBall) {
        if (emotionCode == null) {
            return null;
        }
        else {
            return isRiceBall ? ("[rb_" + emotionCode + "]") : ("[" + emotionCode + "]");
        }
    }
    
    private static List buildEmotionTags() {
        // The list is built in order: the rice-ball tags first, then the emoji texts.
        List tags = new ArrayList();
        List rbEmotions = RiceBallEmotions.getEmotionNames();
        if (rbEmotions != null) {
            for (String code : (List<String>) rbEmotions) {
                // Both forms of each rice-ball name are registered, and
                // CatchyouEmotionBitmapProvider resolves both to the same bitmap.
                tags.add(toEmotionTag(code, true));
                tags.add(toEmotionTag(code, false));
            }
        }
        
        List emojiEmotions = EmojiEmotions.getEmotionNames();
        if (emojiEmotions != null) {
            for (String code : (List<String>) emojiEmotions) {
                code = toEmojiCode(code);
                // Emoji names with no text form are skipped, so the list holds no nulls from this
                // source.
                if (code != null) {
                    tags.add(code);
                }
            }
        }
                
        return tags;
    }
    
}
