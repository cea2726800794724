/*
 * Base for text-input screens: onCreate inflates activity_input_base, attaches an InputTextWatcher
 * so every text change refreshes the length counter, and sends clicks on buttonSend to the
 * subclass's onSendClicked. The counter compares the trimmed text with maxLength and turns red
 * once the text is longer.
 */
package com.welvazo.catchyou.activity.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvazo.catchyou.R;

public abstract class InputBaseActivity extends NaviBarActivity implements View.OnClickListener {
	EditText inputEditText;
	TextView sizeTextView;
	Button sendButton;
	
	protected int minLength = 0;
	protected int maxLength = 150;
	
	/**
	 * Counts the trimmed text, so leading and trailing spaces do not count; e.g. 151 characters
	 * with maxLength 150 shows "151/150" in red, while 150 shows "150/150" in gray.
	 */
	final void updateSizeIndicator(){
		int length = getInputText().length();
		
		if(length > maxLength){
			sizeTextView.setTextColor(Color.RED);
		}else{
			sizeTextView.setTextColor(getResources().getColor(R.color.text_gray_light));
		}

		sizeTextView.setText(new StringBuilder(String.valueOf(length)).append("/").append(maxLength).toString());
	}
	
	public final void setSendButtonText(int resId) {
		sendButton.setText(resId);
	}
	
	public final void setInputText(String text){
		if(inputEditText != null){
			// A null text clears the field instead of being passed to setText.
			if(text == null){
				inputEditText.setText("");
			}else{
				inputEditText.setText(text);
			}
			
			// Moves the cursor after the last character so typing continues at the end.
			inputEditText.setSelection(inputEditText.getText().length());
		}
	}
	
	protected final String getInputText(){
		return inputEditText.getText().toString().trim();
	}

	protected final int getInputLength(){
		return getInputText().length();
	}
	
	protected abstract void onSendClicked();

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.buttonSend:
			onSendClicked();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_base);
		setBackNavigation();
		
		inputEditText = (EditText) findViewById(R.id.editTextContent);
		sizeTextView = (TextView) findViewById(R.id.textViewSize);
		inputEditText.addTextChangedListener(new InputTextWatcher(this));
		// Sets the first count, because the watcher fires only on later changes; both views must
		// be found before this call.
		updateSizeIndicator();
		
		sendButton = (Button) findViewById(R.id.buttonSend);
		sendButton.setOnClickListener(this);
	}
}
