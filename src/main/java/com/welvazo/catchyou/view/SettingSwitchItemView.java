/*
 * Builds a settings row with a flag icon, a title and a ToggleButton. The row keeps its own copy
 * of the checked-change listener, so setChecked can detach it, change the state and reattach it
 * without calling it. reset clears that listener before unchecking, so a reused row starts off and
 * reports nothing. The remaining methods set the title and hide the flag.
 */
package com.welvazo.catchyou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welvazo.catchyou.R;
import com.welvazo.sdk.util.ViewUtil;

public class SettingSwitchItemView extends LinearLayout{

    ImageView flagView;
    TextView titleView;
    ToggleButton toggleButton;

    /**
     * Copy of the listener on the toggle; setChecked reattaches it after each silent change. It
     * stays null until setCheckedListener is called.
     */
    CompoundButton.OnCheckedChangeListener  checkedListener = null;

    public SettingSwitchItemView(Context context) {
        super(context);
        initViews(context);
    }

    public SettingSwitchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context){
        // Skips inflation in the layout editor, leaving all child fields null.
        if(isInEditMode()){
            return;
        }

        View view = ViewUtil.inflate(context, R.layout.setting_switch_item_view);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));

        flagView = (ImageView)findViewById(R.id.imageViewFlag);
        titleView = (TextView)findViewById(R.id.textViewTitle);

        toggleButton = (ToggleButton)findViewById(R.id.toggleButton);
    }

    /**
     * Same effect as hideFlag.
     */
    public final void hideFlagIcon(){
        hideFlag();
    }

    public final void setTitle(int resId){
        if(resId < 0){
            titleView.setText("");
        }else {
            titleView.setText(resId);
        }
    }

    /**
     * Updates both the toggle and the stored copy, so the next setChecked call reattaches this
     * listener.
     */
    public final void setCheckedListener(CompoundButton.OnCheckedChangeListener listener){
        toggleButton.setOnCheckedChangeListener(listener);
        checkedListener = listener;
    }

    /**
     * Changes the state without calling the listener. For example, setChecked(true) on an
     * unchecked row flips it but tells nobody.
     */
    public final void setChecked(boolean checked){
        toggleButton.setOnCheckedChangeListener(null);
        toggleButton.setChecked(checked);
        toggleButton.setOnCheckedChangeListener(checkedListener);
    }

    /**
     * Readies a recycled row: the old listener is dropped first, so unchecking tells nobody.
     */
    public final void reset(){
        setCheckedListener(null);
        toggleButton.setChecked(false);
    }

    public final void hideFlag(){
        flagView.setVisibility(View.GONE);
    }

    /**
     * Same effect as setTitle(int): a negative id blanks the title.
     */
    public final void setTitleFromRes(int resId) {
        setTitle(resId);
    }
}
