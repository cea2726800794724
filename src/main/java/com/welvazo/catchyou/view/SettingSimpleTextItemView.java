/*
 * Builds a settings row with a title, a value text and an arrow, inflated from a layout chosen by
 * getLayoutResId. Subclasses can override that method to use another layout, as long as it holds
 * the same view ids. Title setters blank the title on a negative id or null string. Value setters
 * instead hide the value view in those cases. The arrow can be shown or hidden.
 */
package com.welvazo.catchyou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvazo.catchyou.R;
import com.welvazo.sdk.util.ViewUtil;

public class SettingSimpleTextItemView extends LinearLayout{

    TextView titleView;
    TextView valueView;
    ImageView arrowView;

    public SettingSimpleTextItemView(Context context) {
        super(context);
        initViews(context);
    }

    public SettingSimpleTextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context){
        // Layout-editor previews skip inflation, which leaves every field null.
        if(isInEditMode()){
            return;
        }

        // Called from the constructor, so a subclass override runs before the subclass's own
        // constructor body and must not depend on its fields.
        View view = ViewUtil.inflate(context, getLayoutResId());
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        titleView = (TextView)findViewById(R.id.textViewTitle);
        valueView = (TextView)findViewById(R.id.textViewValue);
        arrowView = (ImageView)findViewById(R.id.imageViewArrow);
    }

    //--------------------------- View Related ---------------->>

    public int getLayoutResId(){
        return R.layout.setting_simple_text_item_view;
    }

    //--------------------------- View Related End ------------<<

    public final void setTitle(int resId){
        // A negative id empties the title but keeps it visible, unlike setValueRes, which hides
        // its view.
        if(resId < 0){
            titleView.setText("");
        }else {
            titleView.setText(resId);
        }
    }

    public final void setTitle(String title){
        if(title == null){
            titleView.setText("");
        }else {
            titleView.setText(title);
        }
    }

    //--------------------- View Interface ----------------------------->>

    public final String getValue(){
        // Returns the text as displayed, without trimming. A hidden value view still returns its
        // last text.
        return valueView.getText().toString();
    }

    public final void setValue(int resId){
        setValueRes(resId);
    }

    public final void setValue(String value){
        setValueText(value);
    }

    public final void hideArrow(){
        arrowView.setVisibility(View.GONE);
    }

    public final void showArrow(){
        arrowView.setVisibility(View.VISIBLE);
    }

    //------------------------------- Value View ----------------->>

    public final void setValueRes(int resId){
        // A negative id hides the value. Zero or any positive id is shown as a string resource.
        if(resId < 0){
            valueView.setVisibility(View.GONE);
        }else{
            valueView.setVisibility(View.VISIBLE);
            valueView.setText(resId);
        }
    }

    public final void setValueText(String value){
        // Null hides the value view. An empty string keeps it visible with no text.
        if(value == null){
            valueView.setVisibility(View.GONE);
        }else{
            valueView.setVisibility(View.VISIBLE);
            valueView.setText(value);
        }
    }

}
