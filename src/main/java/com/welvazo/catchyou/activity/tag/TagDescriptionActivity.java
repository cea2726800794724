/*
 * Edits a tag's name in a single text field. With addTag true, as AddTagActivity sends it, the
 * screen shows the help layout and its helpers can return the name with result 21. With addTag
 * false, it reads "tagID" so the name can be saved to the stored tag through an edit request. The
 * navigation-bar listeners it creates hold the activity for these static helpers.
 */
package com.welvazo.catchyou.activity.tag;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.base.NaviBarActivity;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.api.tag.TagDataRequest;
import com.welvazo.catchyou.model.Tag;
import com.welvazo.catchyou.contacts.TagRepository;
import com.welvazo.catchyou.util.InputValidator;
import com.welvazo.catchyou.view.SettingEditItemView;
import com.welvazo.sdk.util.ActivityNavigator;

public class TagDescriptionActivity extends NaviBarActivity{

	SettingEditItemView descriptionItem;
	private LinearLayout helpLayout;
	private String tagName;
	String tagId;
	boolean addTag=true;
	
	/**
	 * Delegates to InputValidator.checkLength with the limit 10, using the tag-content and
	 * tag-too-long strings as its messages.
	 */
	static boolean checkTagName(TagDescriptionActivity activity) {
		return InputValidator.checkLength(activity, activity.descriptionItem.getValue().toString(), -1, 10,
				R.string.alert_tag_content, -1, R.string.alert_tag_toolong);
	}
	
	static void returnTagName(TagDescriptionActivity activity) {
		Intent intent = new Intent();
		intent.putExtra("tagName", activity.descriptionItem.getValue().toString());
		activity.setResult(21, intent);
		ActivityNavigator.finishWithTransition(activity);
	}
	
	static void updateTagName(TagDescriptionActivity activity) {
		// Does nothing without a tag id, as when addTag is true. Otherwise it loads the tag from
		// TagRepository, renames it in place and sends it through ErrorMessenger.editTag, and
		// TagDescriptionEditCallback gets both the activity and the tag.
		if (activity.tagId != null) {
			Tag tag = TagRepository.queryTagById(activity.tagId);
			tag.tagName = activity.descriptionItem.getValue();
			TagDataRequest request = new TagDataRequest();
			request.tagData = tag;
			ErrorMessenger.editTag(request, new TagDescriptionEditCallback(activity, tag));
		}
	}
	
	@Override
	public void onCreate(Bundle bundle) {	
		super.onCreate(bundle);
		setContentView(R.layout.activity_tag_descript);
		Bundle extras=this.getIntent().getExtras();	
			
		if(extras!=null){
			// A missing "addTag" key reads as false, so extras without it switch the screen to
			// editing a stored tag. Only when there are no extras at all does the default true
			// remain.
			addTag=extras .getBoolean("addTag");
			tagName=extras.getString("tagName");
			if(!addTag)
			tagId=extras.getString("tagID");
		}
		helpLayout=(LinearLayout) findViewById(R.id.linearLayoutHelp);
		descriptionItem=(SettingEditItemView) findViewById(R.id.settingEditItemViewTagDescription);
		descriptionItem.hideTitle();
		// An empty name shows the hint instead of a value. A null name, as with no extras, goes to
		// setValue.
		if("".equals(tagName)){
			descriptionItem.setHintRes(R.string.tag_name_description);
		}else {
			descriptionItem.setValue(tagName);
		}
		
		if(addTag){
			helpLayout.setVisibility(View.VISIBLE);
		}else{
			helpLayout.setVisibility(View.GONE);
		}
	
		setTitle(R.string.tag_name_description);
		setNaviBarLeftButton(R.drawable.nav_cancel,new TagDescriptionBackClickListener(this));
		setNaviBarButton(R.drawable.nav_sure, new TagDescriptionEditClickListener(this));
	}

}
