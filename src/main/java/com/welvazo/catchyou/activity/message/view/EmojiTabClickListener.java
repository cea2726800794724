/*
 * Handles a tap on the emoji tab: it shows the emoji grid over the rice-ball grid and gives this
 * tab the selected background. It mirrors DefaultTabClickListener.
 */
package com.welvazo.catchyou.activity.message.view;

import android.view.View;

import com.welvazo.catchyou.R;

final class EmojiTabClickListener implements View.OnClickListener {
    final CatchyouInputPadViewImpl inputPad;
    
    EmojiTabClickListener(CatchyouInputPadViewImpl pad) {
        inputPad = pad;
    }
    
    @Override
    public final void onClick(View v) {
        // Both grids keep their layout space, because the panel is sized once for the taller one.
        inputPad.riceBallEmotionView.setVisibility(View.INVISIBLE);
        inputPad.emojiEmotionView.setVisibility(View.VISIBLE);
        inputPad.defaultTabButton.setBackgroundResource(R.drawable.emotion_tab_left_selector);
        inputPad.emojiTabButton.setBackgroundResource(R.drawable.emotion_tab_selected_middle);
    }

}
