/*
 * Dialog for picking a duration as a day count and an hour count on two wheels. The first wheel
 * lists unlimited followed by 0 to 6 days, and its listener rebuilds the second wheel whenever it
 * moves: one blank item for unlimited, 1 to 24 hours for 0 days, and 0 to 23 hours otherwise. Both
 * wheel listeners refresh the optional result line, and the OK and cancel buttons dismiss the
 * dialog before calling the stored Condition or cancel listener.
 */
package com.welvazo.uisdk.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvazo.catchyou.R;
import com.welvazo.sdk.callback.Condition;
import com.welvazo.sdk.util.Logger;
import com.welvazo.sdk.util.ViewUtils;
import com.welvazo.uisdk.IdRes;
import com.welvazo.uisdk.LayoutRes;
import com.welvazo.uisdk.StringRes;
import com.welvazo.uisdk.StyleRes;
import com.welvazo.uisdk.view.wheelview.WheelView;
import com.welvazo.uisdk.view.wheelview.adapters.ArrayWheelAdapter;
import com.welvazo.uisdk.view.wheelview.adapters.NumericWheelAdapter;

public final class DurationPickerDialog extends TitledDialog implements View.OnClickListener {
    WheelView firstWheel;
    WheelView secondWheel;
    LinearLayout resultLayout;
    TextView resultView;
    ImageView iconView;

    /**
     * Set by expandResult; until then updateResult leaves the result text alone.
     */
    private boolean expanded = false;
    private DialogInterface.OnCancelListener cancelListener = null;
    private Condition condition = null;

    public DurationPickerDialog(Context context) {
        super(context, StyleRes.dialog);
        setContentView(LayoutRes.dialog_duration_picker);
        firstWheel = (WheelView) findViewById(IdRes.wheel_days);
        secondWheel = (WheelView) findViewById(IdRes.wheel_hours);
        resultLayout = (LinearLayout) findViewById(IdRes.layout_result);
        iconView = (ImageView) findViewById(IdRes.icon_picker);
        resultView = (TextView) findViewById(IdRes.text_result);

        resultLayout.setVisibility(View.GONE);
        // setup first wheel
        String[] day = new String[] { context.getString(StringRes.unlimited), "0", "1", "2", "3", "4", "5", "6" };
        ArrayWheelAdapter arrayWheelAdapter = new ArrayWheelAdapter(getContext(), day);
        arrayWheelAdapter.applyStyle();
        firstWheel.setViewAdapter(arrayWheelAdapter);
        firstWheel.setCurrentItem(0);
        firstWheel.addChangingListener(new DurationPickerFirstWheelListener(this));

        // setup second wheel
        secondWheel.setCurrentItem(0);
        // With the first wheel at item 0 this installs the single blank item for unlimited.
        setupSecondWheel(0);
        secondWheel.addChangingListener(new DurationPickerSecondWheelListener(this));

        // add button click
        ((Button) findViewById(IdRes.btn_cancel)).setOnClickListener(this);
        ((Button) findViewById(IdRes.btn_ok)).setOnClickListener(this);

        // locate title view and message view
        this.titleView = ViewUtils.findTextView(this, IdRes.text_title);
        // Until these fields are set, TitledDialog.setTitle falls back to the window title only.
        this.messageView = ViewUtils.findTextView(this, IdRes.text_message);
    }

    /**
     * @param selectedValue
     *            the position in the first wheel.
     */
    void setupSecondWheel(int selectedValue) {
        // The new range follows the first wheel's current item, while the hour count is read
        // through hourFor using selectedValue and carried over when the new range holds it. For
        // example selectedValue 1 with second item 4 gives 5 hours; with the first wheel now at
        // item 3 the 0 to 23 adapter is installed and item 5 selected.
        int selectedIndex = firstWheel.getCurrentItem();
        int hours = hourFor(selectedValue);
        String logMsg = "select " + selectedValue + " to " + selectedIndex
                + " when hours is " + hours;
        Logger.logMarker();
        if (selectedIndex == 0) {// 不限制
            String[] vals = { "" };
            ArrayWheelAdapter adapter = new ArrayWheelAdapter(getContext(), vals);
            secondWheel.setViewAdapter(adapter);

        } else if (selectedIndex == 1) {// [1, 24]
            NumericWheelAdapter adapter = new NumericWheelAdapter(getContext(), 1, 24);
            adapter.applyStyle();
            secondWheel.setViewAdapter(adapter);
            if (hours > 0 && hours <= 24) {
                // Items here start at 1 hour, so item hours - 1 keeps the same count; 24 hours
                // becomes item 23.
                secondWheel.setCurrentItem(hours - 1);
            } else {
                secondWheel.setCurrentItem(0);
            }

        } else {// [0, 23]
            NumericWheelAdapter adapter = new NumericWheelAdapter(getContext(), 0, 23);
            adapter.applyStyle();
            secondWheel.setViewAdapter(adapter);
            if (hours >= 0 && hours <= 23) {
                secondWheel.setCurrentItem(hours);
            } else {
                secondWheel.setCurrentItem(0);
            }
        }
    }

    /**
     * Converts the second wheel's item to hours under the range used for the given first-wheel
     * index: 0 gives 0, 1 adds one because that range starts at 1 hour, and any other index uses
     * the item itself.
     */
    private int hourFor(int index) {
        int hour = 0;
        if (index == 0) {
            hour = 0;
        } else if (index == 1) {
            hour = secondWheel.getCurrentItem() + 1;
        } else {
            hour = secondWheel.getCurrentItem();
        }
        return hour;
    }

    final void updateResult() {
        if (expanded) {
            int days = getDays();
            int hours = getHours();
            // Integer.MAX_VALUE from getDays marks the unlimited choice.
            if (days == Integer.MAX_VALUE) {
                resultView.setText(StringRes.unlimited);
            } else {
                // For example first item 3 and second item 5 format as 2 days and 5 hours.
                resultView.setText(getContext().getString(R.string.duration_result, days, hours));
            }
        }
    }

    public final void expandResult() {
        // The flag is set before the check, so the result row is shown and filled right away.
        this.expanded = true;
        if (expanded) {
            resultLayout.setVisibility(View.VISIBLE);
        } else {
            resultLayout.setVisibility(View.GONE);
        }
        updateResult();
    }

    public final void setValue(int days, int hours) {
        // Integer.MAX_VALUE selects unlimited and 0 to 6 days select item days + 1; any other day
        // count leaves the first wheel where it was.
        if (days == Integer.MAX_VALUE) {
            firstWheel.setCurrentItem(0);
        } else {
            if (days >= 0 && days <= 6) {
                firstWheel.setCurrentItem(days + 1);
            }
        }

        // Hours outside 0 to 23 leave the second wheel unchanged. With 0 days the hours run from
        // 1, so item i stands for i + 1 hours (see setupSecondWheel).
        if (hours >= 0 && hours < 24) {
            secondWheel.setCurrentItem(firstWheel.getCurrentItem() == 1 ? hours - 1 : hours);
        }
        updateResult();
    }

    public final void setCondition(Condition condition) {
        this.condition = condition;
    }

    public final void showIcon() {
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageResource(R.drawable.icon_location_orange);
    }

    public final int getDays() {
        // Item 0 maps to Integer.MAX_VALUE for unlimited; item n maps to n - 1 days, so item 4 is
        // 3 days.
        int value = firstWheel.getCurrentItem();
        if (value == 0) {
            value = Integer.MAX_VALUE;
        } else {
            value--;
        }
        return value;
    }

    public final int getHours() {
        // Reads the hours under the first wheel's current range, so unlimited reports 0.
        int hour = hourFor(firstWheel.getCurrentItem());
        return hour;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.btn_cancel) {
            // dismiss does not invoke the framework OnCancelListener, so the stored copy is called
            // directly.
            dismiss();
            if (cancelListener != null) {
                cancelListener.onCancel(this);
            }
        } else if (id == IdRes.btn_ok) {
            dismiss();
            if (condition != null) {
                condition.check();
            }
        }
    }

    @Override
    public final void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        // Keeps a copy for the cancel button while still registering it with Dialog for framework
        // cancels.
        super.setOnCancelListener(listener);
        this.cancelListener = listener;
    }
}
