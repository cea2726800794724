/*
 * Sizes the emotion panel once the input pad has a real width. It makes the panel as tall as the
 * taller of the two grids, then offsets the shorter grid by half the difference to center it
 * vertically. It unregisters itself only after a pass with a non-zero width has done this work.
 */
package com.welvazo.catchyou.activity.message.view;

import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.welvazo.util.AndroidVersion;

final class InputPadLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CatchyouInputPadViewImpl inputPad;
    
    InputPadLayoutListener(CatchyouInputPadViewImpl pad) {
        inputPad = pad;
    }

    public final void onGlobalLayout() {
        int  w = inputPad.getWidth();
        Log.v("CatchyouInputPadViewImpl", "onGlobalLayout: "  + w);
        // Before the first measured layout the width is 0; the listener stays registered so a
        // later pass can try again.
        if (w > 0) {
            int  riceBallHeight = inputPad.riceBallEmotionView.computeHeight(w);
            int  emotionHeight  = inputPad.emojiEmotionView.computeHeight(w);
            // Both grids share one panel, so it takes the taller height and tab switches cause no
            // resizing.
            int  max = Math.max(riceBallHeight, emotionHeight);
            
            ViewGroup.LayoutParams  params = inputPad.emotionsLayout.getLayoutParams();
            if (params != null) {
                params.height = max;
            }
            else {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, max);
            }
            inputPad.emotionsLayout.setLayoutParams(params);
            
            // For example, rice-ball 300 and emoji 240 give delta 60, so the emoji grid is offset
            // by 30; a negative delta offsets the rice-ball grid instead, and equal heights give
            // an offset of 0.
            int deltaHeight = (riceBallHeight - emotionHeight);
            if (deltaHeight > 0) {
                inputPad.emojiEmotionView.setVerticalOffset(deltaHeight / 2);
            }
            else {
                inputPad.riceBallEmotionView.setVerticalOffset((-deltaHeight) / 2);
            }
            
            // API 16 renamed the removal method; older versions only have
            // removeGlobalOnLayoutListener.
            if (AndroidVersion.isJellyBeanOrLater()) {                                     
                inputPad.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            else {
                inputPad.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    }
}
