/*
 * A chat input bar that holds a voice toggle, a text field stacked over a hold-to-record button,
 * an emotion toggle and one icon that acts as either an image button or a send button. initView
 * builds the views and wires them to small listener classes in this package, which reach back into
 * the package-private fields. Those listeners handle tab switching, emotion insertion and
 * deletion, focus changes and panel sizing. Emotions typed into the field are rendered by the
 * shared EmotionSpanProcessor singleton. onClick dispatches by view identity, and the hosting code
 * receives send and image taps through InputPadListener.
 */
package com.welvazo.catchyou.activity.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welvazo.catchyou.R;
import com.welvazo.graphics.text.ContentAwareEditText;
import com.welvazo.graphics.text.EmotionStringBuilder;
import com.welvazo.view.InputPadView;
import com.welvazo.view.emotion.EmojiEmotionView;
import com.welvazo.view.emotion.RiceBallEmotionView;

public class CatchyouInputPadViewImpl extends InputPadView implements View.OnClickListener {
    /**
     * Passed to setTextSize(int), which TextView treats as scaled pixels.
     */
    private final int textSize = 16;
    /**
     * Pixel size read from resources and pushed to the shared emotion spanner, so inline emotions
     * match the text field.
     */
    private int editTextSize = 0;
    /**
     * Side length of each square menu icon; the field and record button are this minus top and
     * bottom padding.
     */
    private int menuSize = 0;
    private int editTextPadding = 0;

    private ImageView voiceButton = null;
    private ImageView emotionButton = null;
    private ImageView sendButton = null;
    private ImageView imageButton = null;
    private ImageView imageIcon = null;
    /**
     * Package-private so the emotion and focus listeners can edit and read it.
     */
    ContentAwareEditText inputEditText = null;
    private Button voiceRecordButton = null;
    private View emotionsView = null;
    View emotionsLayout = null;
    RiceBallEmotionView riceBallEmotionView = null;
    EmojiEmotionView emojiEmotionView = null;
    View defaultTabButton = null;
    View emojiTabButton = null;
    private View sendEmotionButton = null;
    
    /**
     * Holds the process-wide EmotionSpanProcessor singleton, not a per-view copy.
     */
    EmotionStringBuilder emotionSpanner = null;
    
    /**
     * May be null; every call through it is guarded.
     */
    InputPadListener listener = null;

    public CatchyouInputPadViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public CatchyouInputPadViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CatchyouInputPadViewImpl(Context context) {
        super(context);
        initView();        
    }
    
    /**
     * The dimensions must be read first, because every layout size below is derived from them.
     */
    private void initView() {
        menuSize = getResources().getDimensionPixelSize(R.dimen.input_pad_menu_size);
        editTextPadding = getResources().getDimensionPixelSize(R.dimen.input_pad_edit_text_padding);
        editTextSize = getResources().getDimensionPixelSize(R.dimen.input_pad_edit_text_size);
        
        initMenus();
        
        voiceButton = new ImageView(getContext());
        voiceButton.setLayoutParams(new FrameLayout.LayoutParams(menuSize, menuSize));
        voiceButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        voiceButton.setImageResource(R.drawable.chat_icon_voice);
        
        emotionButton = new ImageView(getContext());
        emotionButton.setLayoutParams(new FrameLayout.LayoutParams(menuSize, menuSize));
        emotionButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        emotionButton.setImageResource(R.drawable.chat_icon_emotion);
        
        imageIcon = new ImageView(getContext());
        imageIcon.setLayoutParams(new FrameLayout.LayoutParams(menuSize, menuSize));
        imageIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageIcon.setImageResource(R.drawable.chat_icon_image);
        
        // imageButton and sendButton both alias this single ImageView; at most one of them is
        // non-null after a show call, and that decides which callback a tap fires.
        imageButton = imageIcon;
        
        FrameLayout inputLayout = new FrameLayout(getContext());
        inputLayout.setPadding(0, editTextPadding, 0, editTextPadding);
        
        inputEditText = new ContentAwareEditText(getContext());
        inputEditText.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // With menuSize 48 and padding 6 the field is at least 48 - 6 - 6 = 36 px tall, so the
        // padded layout matches the icon height.
        inputEditText.setMinHeight(menuSize - editTextPadding - editTextPadding);
        inputEditText.setBackgroundResource(R.drawable.chat_input_text_field);
        inputEditText.setTextSize(textSize);
        
        voiceRecordButton = new Button(getContext());
        voiceRecordButton.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, menuSize - editTextPadding - editTextPadding));
        voiceRecordButton.setBackgroundResource(R.drawable.chat_input_voice_button_selector);
        // Added before the text field, so inside the FrameLayout the field is drawn above it.
        inputLayout.addView(voiceRecordButton);
        
        inputLayout.addView(inputEditText);
                
        addMenus(voiceButton, inputLayout, emotionButton, imageIcon);
                
        voiceButton.setOnClickListener(this);
        emotionButton.setOnClickListener(this);
        imageButton.setOnClickListener(this);
        inputEditText.setOnClickListener(this);
        
        emotionsView = inflate(getContext(), R.layout.view_emotions_pad, null);
        
        defaultTabButton = emotionsView.findViewById(R.id.btnDefault);
        emojiTabButton = emotionsView.findViewById(R.id.btnEmoji);
        sendEmotionButton = emotionsView.findViewById(R.id.btnSendEmotion);                
        emojiEmotionView = (EmojiEmotionView) emotionsView.findViewById(R.id.emojiEmotionView);
        riceBallEmotionView = (RiceBallEmotionView) emotionsView.findViewById(R.id.riceBallEmotionView);
        
        emotionsLayout = emotionsView.findViewById(R.id.layoutEmotions);
          
        // Panel heights depend on the pad width, which is unknown until the first layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(new InputPadLayoutListener(this));
                            
        setEmotionsView(emotionsView);
        // Starts on the rice-ball tab, matching the state DefaultTabClickListener sets.
        emojiEmotionView.setVisibility(View.INVISIBLE);
        riceBallEmotionView.setVisibility(View.VISIBLE);
        defaultTabButton.setBackgroundResource(R.drawable.emotion_tab_selected_left);
        emojiTabButton.setBackgroundResource(R.drawable.emotion_tab_middle_selector);
                
        defaultTabButton.setOnClickListener(new DefaultTabClickListener(this));
        emojiTabButton.setOnClickListener(new EmojiTabClickListener(this));
        sendEmotionButton.setOnClickListener(new SendEmotionClickListener(this));
        
        riceBallEmotionView.setEmotionListener(new RiceBallEmotionListener(this));
        emojiEmotionView.setEmotionListener(new EmojiEmotionListener(this));
        
        setEmotionPanelShown(false);
        
        inputEditText.setOnFocusChangeListener(new InputFocusChangeListener(this));
        emotionSpanner = EmotionSpanProcessor.getInstance();
        // The size is applied before the spanner is attached to the field, so the first rendered
        // text already uses it.
        updateSpanSize();
        inputEditText.addContentBuilder(emotionSpanner);
        inputEditText.addTextChangedListener(new InputSendSwitcher(this));
    }
    
    /**
     * The spanner is a shared singleton whose size other users may change, so the emotion
     * listeners call this again before each buildSpans.
     */
    final void updateSpanSize() {
        if (emotionSpanner != null) {
            emotionSpanner.setEmotionSize(editTextSize);
        }
    }
    

    public final String getInputText() {
        return inputEditText.getText().toString();
    }

    public final void setListener(InputPadListener inputListener) {
        listener = inputListener;
    }
    
    public final void applyVoiceButtonStyle(ButtonStyler style) {
        if (style != null) {
            style.styleButton(voiceRecordButton);
        }
    }
    
    /**
     * Passes the flag straight to hideEmotionsView and always restores the emotion icon, undoing
     * the keyboard icon set when the panel is opened.
     */
    public final void setEmotionPanelShown(boolean shown) {
        hideEmotionsView(shown);
        emotionButton.setImageResource(R.drawable.chat_icon_emotion);
    }
  
    public final void clearInput() {
        inputEditText.getText().clear();
    }
    
    /**
     * Nulling imageButton makes onClick route taps on the shared icon to onSendClicked.
     */
    public final void showSendButton() {
        sendButton = imageIcon;
        sendButton.setImageResource(R.drawable.chat_icon_send);
        imageButton = null;
    }
    
    /**
     * The inverse of showSendButton: sendButton becomes null, so taps route to onImageClicked.
     */
    public final void showImageButton() {
        imageButton = imageIcon;
        imageButton.setImageResource(R.drawable.chat_icon_image);
        sendButton = null;
    }
    
    @Override
    public void onClick(View v) {
        // when a menu clicked
        Log.v("CatchyouInputPadViewImpl", "onClick: " + v);
        // The text field's visibility serves as the voice-mode flag; VISIBLE means text mode, so
        // this branch switches to voice.
        if (v == voiceButton) {
            if (inputEditText.getVisibility() == View.VISIBLE) {
                voiceButton.setImageResource(R.drawable.chat_icon_keyboard);
                inputEditText.setVisibility(View.GONE);
                voiceRecordButton.setVisibility(View.VISIBLE);
                hideSoftInput(inputEditText);
                hideEmotionsView(true);
                emotionButton.setImageResource(R.drawable.chat_icon_emotion);
                imageIcon.setVisibility(View.GONE);
                emotionButton.setVisibility(View.GONE);
                ((FrameLayout.LayoutParams)voiceRecordButton.getLayoutParams()).rightMargin = 10;
                voiceRecordButton.requestLayout();
            }
            else {
                voiceButton.setImageResource(R.drawable.chat_icon_voice);
                inputEditText.setVisibility(View.VISIBLE);
                voiceRecordButton.setVisibility(View.GONE);
                showSoftInput(inputEditText);
                imageIcon.setVisibility(View.VISIBLE);
                emotionButton.setVisibility(View.VISIBLE);
                ((FrameLayout.LayoutParams)voiceRecordButton.getLayoutParams()).rightMargin = 0;
                voiceRecordButton.requestLayout();
            }
        }
        else if (v == emotionButton) {
            // Toggles between the emotion panel and the soft keyboard; the icon shows whichever
            // one the next tap will bring back.
            if (isEmotionsViewShown()) {
                setEmotionPanelShown(false);
                showSoftInput(inputEditText);
            }
            else {
                showEmotionsView();
                emotionButton.setImageResource(R.drawable.chat_icon_keyboard);
                hideSoftInput(inputEditText);
            }
        }
        else if (v == inputEditText) {
            setEmotionPanelShown(false);
        }
        else if (v == sendButton) {
            if (listener != null) {
                listener.onSendClicked();
            }
        }
        else if (v == imageButton) {
            if (listener != null) {
                listener.onImageClicked();
            }
        }
    }
}
