/*
 * Builds a settings row from an inflated layout that holds an optional title, an EditText and a
 * clear button. The constructors inflate the layout and attach a text watcher, a focus listener
 * and a clear-click listener. These listeners receive this view. updateClearVisibility shows the
 * clear button only while the field has focus and holds non-blank text. Setters change the title,
 * value, hint, input type, length limit and enter-key behaviour; linkTo chains the enter key to a
 * following row.
 */
package com.welvazo.catchyou.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvazo.catchyou.R;
import com.welvazo.sdk.callback.Condition;
import com.welvazo.sdk.util.ViewUtil;
import com.welvazo.sdk.util.ViewUtils;

public class SettingEditItemView extends LinearLayout{

    LinearLayout contentLayout;
    TextView titleView;
    EditText valueEdit;
    ImageView clearButton;

    /**
     * When false, updateClearVisibility leaves the clear button's visibility as it is.
     */
    boolean clearEnabled = true;

    public SettingEditItemView(Context context) {
        super(context);
        initViews(context);
    }

    public SettingEditItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context){
        // In the layout editor nothing is inflated, so every child field stays null and the other
        // methods must not be called there.
        if(isInEditMode()){
            return;
        }

        View view = ViewUtil.inflate(context, R.layout.setting_edit_item_view);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));

        contentLayout = (LinearLayout)findViewById(R.id.linearLayoutContent);
        titleView = (TextView)findViewById(R.id.textViewTitle);
        valueEdit = (EditText)findViewById(R.id.editTextValue);
        clearButton = (ImageView)findViewById(R.id.imageViewClear);

        // Title and clear button start hidden. setTitle with a non-negative id shows the title,
        // and updateClearVisibility decides whether the clear button appears.
        titleView.setVisibility(View.GONE);
        clearButton.setVisibility(View.GONE);

        valueEdit.addTextChangedListener(new SettingEditTextWatcher(this));
        valueEdit.setOnFocusChangeListener(new SettingEditFocusListener(this));
        clearButton.setOnClickListener(new SettingEditClearListener(this));
    }

    /**
     * Uses the trimmed value, so a field holding only spaces counts as empty and keeps the button
     * hidden.
     */
    final void updateClearVisibility(){
        if(clearEnabled){
            if(!valueEdit.hasFocus()){
                clearButton.setVisibility(View.GONE);
            }else{
                if(getValue().length() > 0){
                    clearButton.setVisibility(View.VISIBLE);
                }else{
                    clearButton.setVisibility(View.GONE);
                }
            }
        }
    }

    public final void hideTitle(){
        titleView.setVisibility(View.GONE);
    }

    /**
     * A negative id hides the title. Zero or any positive id is passed to setText as a string
     * resource.
     */
    public final void setTitle(int resId){
        if(resId < 0){
            titleView.setVisibility(View.GONE);
        }else{
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(resId);
        }
    }

    /**
     * Replaces the enter-key handling on this field with a listener that is given both this row
     * and nextItem.
     */
    public final void linkTo(SettingEditItemView nextItem){
        ViewUtils.setEnterListener(valueEdit, new SettingEditFocusNextListener(this,nextItem));
    }

    /**
     * Uses the same setter as linkTo, so it is likely to replace any listener that linkTo
     * attached.
     */
    public final void addTextCallback(Condition condition){
        ViewUtils.setEnterListener(valueEdit, condition);
    }

    //--------------------- View Interface ----------------------------->>

    public final void setValue(String value){
        setValueText(value);
    }

    /**
     * Leading and trailing whitespace are trimmed, so "  ab " reads as "ab".
     */
    public final String getValue(){
        return valueEdit.getText().toString().trim();
    }

    public final void setHintRes(int resId){
        valueEdit.setHint(resId);
    }

    //------------------------------- Value View ----------------->>

    public final void setValueText(String value){
        // A null value hides the field rather than clearing it. An empty string keeps the field
        // visible and empties it.
        if(value == null){
            valueEdit.setVisibility(View.GONE);
        }else{
            valueEdit.setVisibility(View.VISIBLE);
            valueEdit.setText(value);
            if(valueEdit != null) {
                // Puts the cursor after the last character of the new text.
                valueEdit.setSelection(valueEdit.getText().length());
            }
        }
        // Runs on both branches so the clear button matches the new content.
        updateClearVisibility();
    }

    public final EditText getEditText(){
        return valueEdit;
    }

    //---------------- Setting ---------------->

    public final void setPasswordInput(){
        // Replaces the field's whole input type, including any type set earlier by setNumberInput
        // or setPhoneInput.
        valueEdit.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD
                | 128);
    }

    public final void setNumberInput(){
        valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public final void setPhoneInput(){
        valueEdit.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    public final void setMaxLength10(){
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(10);
        // Sets the filters on the field, replacing any it had. Input is capped at 10
        // characters.
        valueEdit.setFilters(FilterArray);
    }

    @Override
    public void setBackgroundResource(int resId){
        // Puts the background on the inner content layout instead of on this outer LinearLayout.
        contentLayout.setBackgroundResource(resId);
    }

    @Override
    public void setEnabled(boolean enable){
        // Also turns off focus on the field, so a disabled row cannot take the keyboard. Calling
        // again with true restores focus.
        super.setEnabled(enable);
        valueEdit.setEnabled(enable);
        valueEdit.setFocusable(enable);
        valueEdit.setFocusableInTouchMode(enable);
    }
}
