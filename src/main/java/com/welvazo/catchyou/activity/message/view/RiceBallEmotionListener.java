/*
 * Inserts and deletes rice-ball emotions in the input pad's text field at the cursor. A pick
 * becomes a "[rb_name]" tag built into a span through the shared spanner. A backspace re-runs the
 * spanner over the whole text so that a whole emotion ending at the cursor is removed instead of a
 * single character.
 */
package com.welvazo.catchyou.activity.message.view;

import android.text.Editable;
import android.text.SpannableString;
import android.util.Log;
import android.widget.EditText;

import com.welvazo.view.emotion.OnEmotionClickListener;

final class RiceBallEmotionListener implements OnEmotionClickListener {
    final CatchyouInputPadViewImpl inputPad;
    
    RiceBallEmotionListener(CatchyouInputPadViewImpl pad) {
        inputPad = pad;
    }
    
    @Override
    public final void onDeleteClick() {
        EditText editText = inputPad.inputEditText;
        if (editText != null) {
            // The end of the range to delete is the caret; unless a span ends there, only one
            // character is removed.
            int  end = editText.getSelectionStart();                        
            int  start = end - 1;
            if (start < 0) {
                return;
            }
        
            Editable editable = editText.getText();
            if (editable != null) {
                if (inputPad.emotionSpanner != null) {
                    // The plain text is processed again, and span positions are read from that
                    // copy rather than from the field.
                    CharSequence inputText = inputPad.emotionSpanner.process(inputPad.getContext(), editable.toString());
                    if ((inputText != null) & (inputText instanceof SpannableString)) {
                        SpannableString spannable = (SpannableString)inputText;
                        Object[]  spans = spannable.getSpans(0, editable.length(), Object.class);
                        if (spans != null) {
                            for (Object span : spans) {
                                int spanStart = spannable.getSpanStart(span);
                                int spanEnd = spannable.getSpanEnd(span);
                                Log.v("CatchyouInputPadViewImpl", "span [" + spanStart + "-" + spanEnd + ")");
                                // With "hi[rb_x]" and the caret at 8, the span [2, 8) sets start
                                // to 2, so the whole tag goes.
                                if (end == spanEnd) {
                                    start = spanStart;                                    
                                    break;
                                }
                            }
                        }
                    }
                }
                
                editText.getText().delete(start, end);
            }
        }
    }
    
    @Override
    public final void onEmotionItemClick(int pageIndex, int rowIndex, String emotion) {
        inputPad.updateSpanSize();
        // The "[rb_" form is always used for picks; CatchyouEmotionBitmapProvider strips it back
        // to the name when drawing.
        String inputStr = EmotionSpanProcessor.toEmotionTag(emotion, true);
        SpannableString bitmapStr = inputPad.emotionSpanner.buildSpans(inputStr, inputStr, null);
        if (bitmapStr != null) {
            CatchyouInputPadViewImpl target = inputPad;
            
            EditText editText = target.inputEditText;
            if ((editText != null) && (bitmapStr != null)) {
                int  start = editText.getSelectionStart();
                Editable editable = editText.getText();
                if (editable != null) {
                    editable.insert(start, bitmapStr);
                    // Places the caret after the tag, so the next pick lands after it.
                    editText.setSelection(start + bitmapStr.length());
                }
            }
        }
    }
}
