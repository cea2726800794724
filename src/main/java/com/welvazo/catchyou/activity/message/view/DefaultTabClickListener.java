/*
 * Handles a tap on the default tab: it shows the rice-ball grid over the emoji grid and swaps the
 * tab backgrounds so this tab appears selected. It mirrors EmojiTabClickListener.
 */
package com.welvazo.catchyou.activity.message.view;

import android.view.View;

import com.welvazo.catchyou.R;

final class DefaultTabClickListener implements View.OnClickListener {    
    final CatchyouInputPadViewImpl inputPad;
    
    DefaultTabClickListener(CatchyouInputPadViewImpl pad) {
        inputPad = pad;
    }
        
    @Override
    public final void onClick(View v) {
        // INVISIBLE rather than GONE keeps the hidden grid's space, so the panel height does not
        // change.
        inputPad.emojiEmotionView.setVisibility(View.INVISIBLE);
        inputPad.riceBallEmotionView.setVisibility(View.VISIBLE);
        inputPad.defaultTabButton.setBackgroundResource(R.drawable.emotion_tab_selected_left);
        inputPad.emojiTabButton.setBackgroundResource(R.drawable.emotion_tab_middle_selector);
    }

}
