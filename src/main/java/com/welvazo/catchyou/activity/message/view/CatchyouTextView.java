/*
 * A text view that renders inline emotions and tappable links by registering two content builders:
 * the shared EmotionSpanProcessor and a LinkStringBuilder. releaseHandler detaches only the link
 * builder, leaving emotions rendered.
 */
package com.welvazo.catchyou.activity.message.view;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import com.welvazo.graphics.text.ContentAwareTextView;
import com.welvazo.graphics.text.LinkStringBuilder;

public class CatchyouTextView extends ContentAwareTextView {

    private LinkStringBuilder contentHandler = null;
    
    public CatchyouTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);        
        
        initTextView();
    }

    public CatchyouTextView(Context context, AttributeSet attrs) {
        super(context, attrs);        
        
        initTextView();
    }

    public CatchyouTextView(Context context) {
        super(context);        
        
        initTextView();
    }
    
    private void initTextView() {
        // Emotion processing is registered before the link builder.
        addContentBuilder(EmotionSpanProcessor.getInstance());
        contentHandler = LinkStringBuilder.getInstance();
        addContentBuilder(contentHandler);
        // Keeps any movement method already set, for example by the superclass or XML; otherwise
        // links need LinkMovementMethod to receive taps.
        if (getMovementMethod() == null) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
    
    /**
     * Safe to call repeatedly: the null check makes later calls no-ops, and clearing the movement
     * method stops link tap handling.
     */
    public final void releaseHandler() {
        if (contentHandler != null) {
            removeContentBuilder(contentHandler);
            contentHandler = null;
            setMovementMethod(null);
        }
    }
}
