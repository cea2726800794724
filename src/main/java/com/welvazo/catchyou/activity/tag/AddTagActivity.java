/*
 * Screen for creating a tag. The user sets a name through TagDescriptionActivity and a position
 * through the location picker, and both come back through onActivityResult into tagModel. In
 * create mode the screen asks LocationUploader for the current location. In edit mode the position
 * arrives in the starting extras. The static helpers take the activity as an argument and serve
 * the listener and callback classes it creates: checkInput validates the fields, createTag sends
 * tagModel to tag/create, and syncLocationAndFinish re-uploads the user's location when the tag
 * name found there has changed, before closing.
 */
package com.welvazo.catchyou.activity.tag;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.activity.base.NaviBarActivity;
import com.welvazo.catchyou.api.RequestHelper;
import com.welvazo.catchyou.api.tag.TagEntryRequest;
import com.welvazo.catchyou.api.tag.TagLookupRequest;
import com.welvazo.catchyou.map.LocationUploader;
import com.welvazo.catchyou.model.LocationInfo2;
import com.welvazo.catchyou.model.Tag;
import com.welvazo.catchyou.model.LocationRecord;
import com.welvazo.catchyou.contacts.TagRepository;
import com.welvazo.catchyou.util.InputValidator;
import com.welvazo.catchyou.util.Navigator;
import com.welvazo.catchyou.view.SettingTextItemView;
import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.uisdk.dialog.LoadingIndicator;

public class AddTagActivity extends NaviBarActivity implements View.OnClickListener{

	SettingTextItemView tagNameItem;
	SettingTextItemView positionItem;
	private TextView noticeView1;
	private TextView noticeView2;
	Tag tagModel;
	/**
	 * These are the values read from the "mode" extra. EditTagLocationActivity starts this screen
	 * with mode 1, which is modeEdit.
	 */
	private final int modeCreate=0;
	private final int modeEdit=1;
	int mode=modeCreate;
	/**
	 * Notice id passed in edit mode under "recommendNoticeID"; it stays null in create mode.
	 */
	String recommendNoticeId=null;
	
	/**
	 * Assigned only in createTag and null until then, which is why syncLocationAndFinish checks it
	 * before dismissing.
	 */
	LoadingIndicator loadingDialog=null;
	
	/**
	 * Static route to applyLocation for code that holds the activity but not its private methods.
	 */
	static void setTagLocation(AddTagActivity activity, LocationInfo2 locationInfo) {
		activity.applyLocation(locationInfo);
	}
	
	/**
	 * Copies every address part, the point and the altitude from locationInfo into tagModel. A
	 * null locationInfo, such as a missing extra, leaves tagModel unchanged.
	 */
	private void applyLocation(LocationInfo2 locationInfo){
		if(locationInfo!=null){
			tagModel.country=locationInfo.country;
			tagModel.province=locationInfo.province;
			tagModel.city=locationInfo.city;
			tagModel.district=locationInfo.district;
			tagModel.street=locationInfo.street;
			tagModel.location=locationInfo.location;
			tagModel.altitude=locationInfo.altitude;
		}
	}
	
	/**
	 * True when the name field has any non-whitespace text. For example, " a " trims to length 1
	 * and gives true, while "   " trims to length 0 and gives false.
	 */
	static boolean hasTagName(AddTagActivity activity) {
		return activity.tagNameItem.getTitle().trim().length() > 0;
	}
	
	/**
	 * The position is checked only when the name passes, because && short-circuits. Both fields
	 * are trimmed first, so whitespace alone counts as empty.
	 */
	static boolean checkInput(AddTagActivity activity) {
		return InputValidator.checkNotEmpty(activity, activity.tagNameItem.getTitle().trim(), R.string.dialog_tag_empty)
				&& InputValidator.checkNotEmpty(activity, activity.positionItem.getTitle().trim(), R.string.dialog_position_empty);
	}
	
	/**
	 * Does nothing when tagModel is null. Otherwise it shows a wait indicator and sends tagModel,
	 * wrapped in a TagEntryRequest, to tag/create. AddTagCreateCallback gets the reply, and the
	 * indicator stays up for later steps such as syncLocationAndFinish to dismiss.
	 */
	static void createTag(AddTagActivity activity) {
		if (activity.tagModel != null) {
			activity.loadingDialog = new LoadingIndicator(activity, false);
			activity.loadingDialog.show(R.string.please_wait);
			TagEntryRequest request = new TagEntryRequest();
			request.tagData = activity.tagModel;
			RequestHelper.request("tag/create", request, new AddTagCreateCallback(activity), new TagLookupRequest());
		}
	}
	
	/**
	 * Without a stored user profile, it only dismisses the indicator and the screen stays open.
	 * Otherwise it compares the profile's tagName with the nearest tag name that TagRepository
	 * finds for the profile's location.
	 */
	static void syncLocationAndFinish(AddTagActivity activity) {
		LocationRecord user = AccountManager.getUserProfile();
		if (user == null) {
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
		} else {
			String currentTagName = user.tagName;
			String tagNameAtLocation = TagRepository.findNearestTagName(user.location);
			// upload the user's location again when its tag no longer matches the stored one
			boolean changed = false;
			// Both names null counts as unchanged. A null stored name with a found name, or any
			// two names that differ (for example "home" and "office"), counts as changed.
			if (currentTagName != null) {
				if (!currentTagName.equals(tagNameAtLocation)) {
					changed = true;
				}
			} else if (tagNameAtLocation != null) {
				changed = true;
			}
			if (changed) {
				// The reply to the re-upload goes to AddTagUpdateCallback, so here the indicator
				// stays up and the screen stays open.
				LocationUploader.uploadLocation(new AddTagUpdateCallback(activity), true, user);
			} else {
				if (activity.loadingDialog != null) {
					activity.loadingDialog.dismiss();
				}
				ActivityNavigator.finishWithTransition(activity);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// EditTagLocationActivity sets code 20 with the picked place under "locationBase".
		// TagDescriptionActivity sets code 21 with the new name under "tagName".
		if(resultCode==20){
			//选择地点
			noticeView1.setVisibility(View.GONE);
			Bundle bundle=data.getExtras();
			LocationInfo2 info = (LocationInfo2) bundle.getSerializable("locationBase");
			if (tagModel!=null) {
				applyLocation(info);
				// getAddress builds the display text from the fields just copied, and 0xff000000
				// draws the title in opaque black.
				positionItem.setTitle(tagModel.getAddress());
				positionItem.setTitleColor(0xff000000);
			} else {
				positionItem.setTitle("");
			}
		} else if (resultCode == 21) {// 编辑或添加tag描述信息
			Bundle bundle = data.getExtras();
			String tagName = bundle.getString("tagName");
				tagModel.tagName =tagName;
				tagNameItem.setTitle(tagName);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View view) {		
		Bundle params=new Bundle();	
		switch (view.getId()) {
		case com.welvazo.catchyou.R.id.settingTextItemViewTagName:
			params.putBoolean("addTag", true);
			// The current name is passed so the description screen can prefill it. With addTag
			// true, that screen shows its help and returns the name instead of saving it to a
			// stored tag.
			params.putString("tagName", tagNameItem.getTitle().toString().trim());		
			ActivityNavigator.startActivityForResult(this,TagDescriptionActivity.class, params, 99);	
			break;

		case com.welvazo.catchyou.R.id.settingTextItemViewTagPosition:
			// Coordinates are passed only when a position is already set. Without them,
			// EditTagLocationActivity falls back to the last known location.
			if(tagModel != null && tagModel.location != null){
				params.putDouble("latitude", tagModel.location.latitude);
				params.putDouble("longitude", tagModel.location.longitude);
			}
			Navigator.openEditTagLocation(this, params);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);	
		setContentView(R.layout.activity_add_tag);	
		
		// A fresh Tag is created before any extras are read, so applyLocation and onActivityResult
		// have an object to fill.
		tagModel= new Tag();
		
		setTitle(R.string.add_new_tag);		
		setNaviBarLeftButton(R.drawable.nav_cancel, new AddTagBackClickListener(this));		
		setNaviBarButton(R.drawable.nav_sure, new AddTagSaveClickListener(this));		
		tagNameItem=(SettingTextItemView) findViewById(R.id.settingTextItemViewTagName);
		tagNameItem.setIconResource(R.drawable.icon_flag);
		tagNameItem.setValue(null);
		tagNameItem.setDescriptionHint();
		positionItem=(SettingTextItemView) findViewById(R.id.settingTextItemViewTagPosition);
		positionItem.setValue(null);
		positionItem.setIconResource(R.drawable.icon_location);
		noticeView1 = (TextView) findViewById(R.id.textViewNotice1);
		noticeView2 = (TextView) findViewById(R.id.textViewNotice2);

		tagNameItem.setOnClickListener(this);
		positionItem.setOnClickListener(this);

		// With no extras or no "mode" key, mode stays modeCreate but no location is requested, so
		// the position starts empty.
		Bundle extras = getIntent().getExtras();
		if(extras != null && extras.containsKey("mode") ){
			mode = extras.getInt("mode");
			if (mode == modeCreate) {
				// Create mode asks for the current location, and the reply goes to
				// AddTagLocationCallback.
				LocationUploader.upload(new AddTagLocationCallback(this), true);
			} else if (mode == modeEdit) {
				// Edit mode matches what EditTagLocationActivity.openAddTagWithPickedLocation
				// sends: mode 1, the picked place under "locationBase", and the notice id.
				recommendNoticeId = extras.getString("recommendNoticeID");
				LocationInfo2 info = (LocationInfo2) extras.getSerializable("locationBase");
				noticeView1.setText(R.string.recommend_position);
				if (tagModel!=null) {
					applyLocation(info);
					positionItem.setTitle(tagModel.getAddress());
				} else {
					positionItem.setTitle("");
				}
			}
		}
	}

}
