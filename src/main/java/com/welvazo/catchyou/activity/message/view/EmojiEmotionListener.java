/*
 * Inserts and deletes emoji in the input pad's text field at the cursor. Insertion converts the
 * emotion name to emoji text and builds a span through the shared spanner. Deletion re-runs the
 * spanner over the whole text so a backspace removes an entire emotion span ending at the cursor
 * instead of a single character.
 */
package com.welvazo.catchyou.activity.message.view;

import android.text.Editable;
import android.text.SpannableString;
import android.util.Log;
import android.widget.EditText;

import com.welvazo.view.emotion.OnEmotionClickListener;

final class EmojiEmotionListener implements OnEmotionClickListener {
    final CatchyouInputPadViewImpl inputPad;
    
    EmojiEmotionListener(CatchyouInputPadViewImpl pad) {
        inputPad = pad;
    }
    
    @Override
    public final void onDeleteClick() {
        EditText editText = inputPad.inputEditText;
        if (editText != null) {
            // The caret position is the end of the range to delete; the default is the one
            // character before it.
            int  end = editText.getSelectionStart();                        
            int  start = end - 1;
            // A caret at position 0 has nothing before it, so nothing is deleted.
            if (start < 0) {
                return;
            }
        
            Editable editable = editText.getText();
            if (editable != null) {
                if (inputPad.emotionSpanner != null) {
                    // The field's spans are not read directly; a fresh processed copy of the plain
                    // text is used to find where each emotion lies.
                    CharSequence inputText = inputPad.emotionSpanner.process(inputPad.getContext(), editable.toString());
                    if ((inputText != null) & (inputText instanceof SpannableString)) {
                        SpannableString spannable = (SpannableString)inputText;
                        Object[]  spans = spannable.getSpans(0, editable.length(), Object.class);
                        if (spans != null) {
                            for (Object span : spans) {
                                int spanStart = spannable.getSpanStart(span);
                                int spanEnd = spannable.getSpanEnd(span);
                                Log.v("CatchyouInputPadViewImpl", "span [" + spanStart + "-" + spanEnd + ")");
                                // For example, with a span covering [2, 9) and the caret at 9,
                                // start moves from 8 to 2 and the whole emotion is removed; the
                                // first span ending at the caret wins.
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
        Log.v("CatchyouInputPadViewImpl", "onEmotionItemClick: pageIndex " + pageIndex + " position " + rowIndex + " emotion " + emotion);
        // Resets the shared spanner's size before building, since another user of the singleton
        // may have changed it.
        inputPad.updateSpanSize();
        String emotionCode = EmotionSpanProcessor.toEmojiCode(emotion);
        // The emoji text serves as both the visible text and the tag, so the span stays in the
        // field as that text.
        SpannableString bitmapStr = inputPad.emotionSpanner.buildSpans(emotionCode, emotionCode, null);
        if (bitmapStr != null) {
            CatchyouInputPadViewImpl target = inputPad;
            
            EditText editText = target.inputEditText;
            if ((editText != null) && (bitmapStr != null)) {
                int  start = editText.getSelectionStart();
                Editable editable = editText.getText();
                if (editable != null) {
                    editable.insert(start, bitmapStr);
                    // Moves the caret past the inserted text, so consecutive picks append in
                    // order.
                    editText.setSelection(start + bitmapStr.length());
                }
            }
        }
        
    }                                    
}
