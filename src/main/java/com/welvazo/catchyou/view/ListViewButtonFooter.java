/*
 * A list footer that inflates a layout holding one button. It sends click listeners to that button
 * instead of to the footer itself.
 */
package com.welvazo.catchyou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welvazo.catchyou.R;
import com.welvazo.sdk.util.ViewUtil;

public class ListViewButtonFooter extends LinearLayout
{
    Button button = null;

    public ListViewButtonFooter(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        View view = ViewUtil.inflate(context, R.layout.listview_button_footer);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The inflated layout is expected to contain a Button with id buttonMain.
        // setOnClickListener relies on this field being set here in the constructor.
        button = (Button)findViewById(R.id.buttonMain);
    }

    @Override
    public void setOnClickListener(android.view.View.OnClickListener onClickListener)
    {
        // The footer's own click listener is never set, so taps outside the button do not reach
        // this listener.
        button.setOnClickListener(onClickListener);
    }
}
