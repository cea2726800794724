/*
 * Extends the simple text row with an icon by overriding getLayoutResId. The parent constructor
 * then inflates a layout that also holds imageViewFlag. The icon starts hidden and appears when
 * setIconResource gets a non-negative id. Extra methods read the title, set its colour and set a
 * description hint.
 */
package com.welvazo.catchyou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.welvazo.catchyou.R;

public class SettingTextItemView extends SettingSimpleTextItemView{

    ImageView iconView;

    public SettingTextItemView(Context context) {
        super(context);
        initIconView();
    }

    public SettingTextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initIconView();
    }

    /**
     * Runs after the parent constructor has inflated the overridden layout, so the icon view is
     * already present.
     */
    private void initIconView(){
        if(isInEditMode()){
            return;
        }
        iconView = (ImageView)findViewById(R.id.imageViewFlag);
        iconView.setVisibility(View.GONE);
    }

    @Override
    public final int getLayoutResId(){
        return R.layout.setting_text_item_view;
    }

    public final void setIconResource(int resId){
        // A negative id hides the icon; zero or any positive id shows that drawable.
        if(resId < 0){
            iconView.setVisibility(View.GONE);
        }else{
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(resId);
        }
    }

    public final String getTitle() {
        // Returns null only when the title view was never looked up, as in layout-editor previews.
        return titleView == null ? null : titleView.getText().toString();
    }

    public final void setTitleColor(int color){
        if(null != titleView) {
            titleView.setTextColor(color);
        }
    }

    public final void setDescriptionHint(){
        titleView.setHint(R.string.tag_name_description);
    }
}
