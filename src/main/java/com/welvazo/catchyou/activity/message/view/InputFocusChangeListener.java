/*
 * Keeps the emotion panel and keyboard from competing for the text field. Gaining focus closes the
 * emotion panel, and losing focus hides the soft keyboard for the view.
 */
package com.welvazo.catchyou.activity.message.view;

import android.util.Log;
import android.view.View;

final class InputFocusChangeListener implements View.OnFocusChangeListener {
    final CatchyouInputPadViewImpl inputPad;
    
    InputFocusChangeListener(CatchyouInputPadViewImpl pad) {
        inputPad = pad;
    }
    
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        Log.v("CatchyouInputPadViewImpl", "onFocusChange: " + v + " " + hasFocus);
        if (hasFocus) {                                     
            inputPad.setEmotionPanelShown(false);
        }
        else {
            // v is the view that lost focus, so this hides the keyboard only for that view.
            inputPad.hideSoftInput(v);
        }
    }
}
