/*
 * Text entry dialog shown over an Activity with the soft keyboard requested visible. An optional
 * maximum length turns on a counter that InputTextWatcher refreshes on every edit. Send checks the
 * trimmed text against that limit, shows a toast and stays open when it is too long, and otherwise
 * dismisses and passes the text to the listener; cancel and the back key both dismiss and report
 * onCancel.
 */
package com.welvazo.uisdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvazo.catchyou.R;
import com.welvazo.sdk.util.ToastUtils;
import com.welvazo.uisdk.IdRes;
import com.welvazo.uisdk.LayoutRes;
import com.welvazo.uisdk.StyleRes;

public final class InputDialog extends Dialog implements View.OnClickListener {
    ImageView iconView;
    TextView titleView;
    TextView hintView;
    TextView counterView;
    EditText inputView;
    Button cancelButton;
    Button sendButton;

    Activity activity = null;
    /**
     * 0 or less means no limit: the counter stays hidden and Send skips the length check.
     */
    private int maxLength = 0;
    InputDialogListener listener = null;

    public InputDialog(Activity activity) {
        super(activity, StyleRes.dialog);
        this.activity = activity;
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setContentView(LayoutRes.dialog_input);

        this.iconView = (ImageView) findViewById(IdRes.icon_input);
        this.titleView = (TextView) findViewById(IdRes.text_title);
        this.hintView = (TextView) findViewById(IdRes.text_message);
        this.hintView.setVisibility(View.GONE);
        this.counterView = (TextView) findViewById(IdRes.text_counter);
        this.inputView = (EditText) findViewById(IdRes.edit_input);
        this.cancelButton = (Button) findViewById(IdRes.btn_cancel);
        this.sendButton = (Button) findViewById(IdRes.btn_ok);
        this.cancelButton.setOnClickListener(this);
        this.sendButton.setOnClickListener(this);

        // default to invisible
        this.iconView.setVisibility(View.GONE);
        this.counterView.setVisibility(View.GONE);

        this.inputView.addTextChangedListener(new InputTextWatcher(this));
    }

    final void updateCounter() {
        if (maxLength > 0) {
            // Counts the trimmed text, so surrounding spaces are not counted; with 12 characters
            // and a limit of 10 the counter reads 12/10 in red.
            int len = getInputText().length();
            String counter = String.format("%d/%d", len, maxLength);
            this.counterView.setText(counter);
            if (len <= maxLength) {
                // Opaque grey while within the limit.
                this.counterView.setTextColor(0xFF888888);
            } else {
                this.counterView.setTextColor(Color.RED);
            }
        }
    }

    private String getInputText() {
        // Leading and trailing whitespace is dropped both for counting and for the text sent to
        // the listener.
        return this.inputView.getText().toString().trim();
    }

    private void dismissAndNotifyCancel() {
        // Dismisses before notifying, so the listener sees the dialog already closed.
        dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    public final void setSingleLine() {
        // Fixes the input box height at one line.
        this.inputView.setLines(1);
    }

    /**
     *
     * @param max
     *            values <= 0 hide the counter text view.
     */
    public final void setMaxLength(final int max) {
        this.maxLength = max;
        if (this.maxLength > 0) {
            this.counterView.setVisibility(View.VISIBLE);
            // Refreshes at once so the counter is correct for text already entered.
            updateCounter();
        } else {
            this.counterView.setVisibility(View.GONE);
        }
    }

    public final void setListener(InputDialogListener listener) {
        this.listener = listener;
    }

    public final void setInputText(String text) {
        // Null becomes empty so the cursor can be placed at the end without a null check.
        if (text == null) {
            text = "";
        }
        inputView.setText(text);
        inputView.setSelection(text.length(), text.length());
        updateCounter();
    }

    public final void setSendText() {
        this.sendButton.setText(R.string.profile_send);
    }

    public final void showHint() {
        this.hintView.setVisibility(View.VISIBLE);
        this.hintView.setText(R.string.profile_msg_on_add_xx_as_friend);
    }

    public final void showIcon() {
        this.iconView.setImageResource(R.drawable.icon_location_orange);
        this.iconView.setVisibility(View.VISIBLE);
    }

    @Override
    public final boolean dispatchKeyEvent(final KeyEvent event) {
        boolean handled = true;
        // Acts only on the first release of back; key-down and repeats go to Dialog, and consuming
        // the release keeps Dialog's own back handling from cancelling as well.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_UP) {
            dismissAndNotifyCancel();
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.btn_cancel) {
            dismissAndNotifyCancel();
        } else if (id == IdRes.btn_ok) {
            final String input = getInputText();
            // The limit applies to the trimmed text; a too-long entry keeps the dialog open for
            // editing, so 15 characters with a limit of 10 shows input_too_long with 15 and 10.
            if (maxLength > 0) {
                int length = input.length();
                if (length > maxLength) {
                    final String text = getContext().getString(R.string.input_too_long, length, maxLength);
                    ToastUtils.showToast(text);
                    return;
                }
            }
            dismiss();
            if (listener != null) {
                listener.onSend(input);
            }
        }
    }

    @Override
    public final void setTitle(int titleId) {
        // Sets both the window title and the custom title view.
        super.setTitle(titleId);
        this.titleView.setText(titleId);
    }

    @Override
    public final void setTitle(CharSequence title) {
        super.setTitle(title);
        this.titleView.setText(title);
    }

    @Override
    public final void show() {
        super.show();
    }
}
