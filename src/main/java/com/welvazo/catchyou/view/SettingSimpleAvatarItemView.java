/*
 * Builds a settings row with a title, a web-loaded avatar image and an arrow. The constructors
 * inflate the layout and reset the avatar view through WebImageUtil. After that, callers set the
 * title text and hand an image URL to the avatar.
 */
package com.welvazo.catchyou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.util.WebImageUtil;
import com.welvazo.sdk.util.ViewUtil;
import com.welvazo.uisdk.view.WebImageView;

public class SettingSimpleAvatarItemView extends LinearLayout{

    TextView titleView;
    WebImageView avatarView;
    ImageView arrowView;

    public SettingSimpleAvatarItemView(Context context) {
        super(context);
        initViews(context);
    }

    public SettingSimpleAvatarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context){

        // In the layout editor no children are looked up, so the fields stay null.
        if(isInEditMode()){
            return;
        }

        View view = ViewUtil.inflate(context, R.layout.setting_simple_avatar_item_view);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        titleView = (TextView)findViewById(R.id.textViewTitle);

        avatarView = (WebImageView)findViewById(R.id.imageViewAvatar);
        // Runs once, before any URL is set, so the avatar starts from WebImageUtil's reset state.
        WebImageUtil.reset(avatarView);

        arrowView = (ImageView)findViewById(R.id.imageViewArrow);
    }

    public final void showAccountTitle(){
        titleView.setText(R.string.system_setting_my_account);
    }

    public final void setAvatarUrl(String avatarURL){
        // The URL goes straight to the WebImageView's loader with no check here, so null or empty
        // input is left to that loader.
        avatarView.loadImage(avatarURL);
    }

}
