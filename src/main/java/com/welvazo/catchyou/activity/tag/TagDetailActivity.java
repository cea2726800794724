/*
 * Shows one stored tag: a name row, an address row and a map marker, all reloaded from
 * TagRepository by the tag_id extra each time the screen resumes. Tapping the name opens
 * TagDescriptionActivity as an edit, and tapping the position opens the tag editor by id. The
 * delete button confirms through TagDetailDeleteConfirmListener, which reads the shared tag field.
 * The slide-right gesture, the back key and the nav back button each run showMap first and then
 * close with the transition.
 */
package com.welvazo.catchyou.activity.tag;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.amapv2.activity.MapActivity;
import com.welvazo.catchyou.amapv2.view.branch.CentralLocationContainer;
import com.welvazo.catchyou.map.LocationUploader;
import com.welvazo.catchyou.model.GeoPoint;
import com.welvazo.catchyou.model.LocationInfo2;
import com.welvazo.catchyou.model.LocationRecord;
import com.welvazo.catchyou.model.Tag;
import com.welvazo.catchyou.contacts.TagRepository;
import com.welvazo.catchyou.util.Navigator;
import com.welvazo.catchyou.view.SettingTextItemView;
import com.welvazo.catchyou.view.wrapper.ScrollViewWrapper;
import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.sdk.util.Logger;
import com.welvazo.uisdk.dialog.ConfirmDialog;

public class TagDetailActivity extends MapActivity implements View.OnClickListener {
    private SettingTextItemView nameItem, positionItem;
    private CentralLocationContainer mapContainer = null;
    /**
     * Package-visible so that the delete listener and its callback can read tagId. It stays null
     * until onResume finds a matching tag.
     */
    Tag tag;
    /**
     * Read once in onCreate from the tag_id extra. When it is null, onResume keeps whatever tag
     * already holds.
     */
    private String tagId;

    // Uploads the user's location again when its tag name no longer matches the nearest tag
    final void showMap() {
        LocationRecord userProfile = AccountManager.getUserProfile();
        if (userProfile != null) {
            String name1 = userProfile.tagName;
            String nearestTagName = TagRepository
                    .findNearestTagName(userProfile.location);
            // A null stored name and a null nearest name count as a match. For example, stored
            // "Home" with nearest "Office" uploads, and null with null does not; with no profile
            // nothing is uploaded.
            boolean needUpload = false;
            if (name1 != null) {
                if (!name1.equals(nearestTagName)) {
                    needUpload = true;
                }
            } else {
                if (nearestTagName != null) {
                    needUpload = true;
                }
            }
            if (needUpload) {
                // The upload's callback ignores every result, and every caller closes the screen
                // right after this call.
                LocationUploader.uploadLocation(
                        new TagDetailLocationCallback(this), true, userProfile);
            }
        }
    }

    @Override
    protected final boolean allowSlideRight() {
        // Returning true reports the slide as handled once the location check and the close have
        // been started.
        showMap();
        ActivityNavigator.finishWithTransition(this);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 21 carries a new name under tagName. It changes only the in-memory tag and
        // the name row.
        if (resultCode == 21) {
            String tagName = data.getExtras().getString("tagName");
            tag.tagName = tagName;
            nameItem.setTitle(tagName);
        } else if (resultCode == 20) {
            // Result code 20 carries a serialized LocationInfo2 under locationBase. Its country,
            // province, city, district, street and location are copied into the tag field by
            // field.
            LocationInfo2 mWorkPlaceLocationBase = (LocationInfo2) data
                    .getExtras().getSerializable("locationBase");
            if (tag != null) {
                tag.country = mWorkPlaceLocationBase.country;
                tag.province = mWorkPlaceLocationBase.province;
                tag.city = mWorkPlaceLocationBase.city;
                tag.district = mWorkPlaceLocationBase.district;
                tag.street = mWorkPlaceLocationBase.street;
                tag.location = mWorkPlaceLocationBase.location;
                positionItem.setTitle(mWorkPlaceLocationBase.getAddress());
            } else {
                // With no loaded tag, the address row is blanked instead of showing the picked
                // address.
                Logger.logMarker();
                positionItem.setTitle("");
            }
        }
        // These branches change only the in-memory tag and the rows. Nothing here writes to
        // TagRepository.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        showMap();
        ActivityNavigator.finishWithTransition(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settingTextItemViewTagDetailName:
                // Name editing opens only for a loaded tag whose name is not the empty string. The
                // bundle marks the flow as an edit (addTag false) and passes the current name and
                // id.
                if (tag != null && !"".equals(tag.tagName)) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("addTag", false);
                    bundle.putString("tagName", tag.tagName);
                    bundle.putString("tagID", tag.tagId);
                    ActivityNavigator.startActivityWithBundle(this,
                            TagDescriptionActivity.class, false, bundle);
                    return;
                }
                break;
            case R.id.settingTextItemViewTagDetailPosition:
                // Position editing needs a loaded tag with a location; otherwise the click falls
                // through and does nothing.
                if (tag != null && tag.location != null) {
                    Navigator.openEditTagById(this, tag.tagId);
                    return;
                }
                break;
            case R.id.buttonDeleteTag:
                // Nothing is deleted here. The dialog's positive button starts the server delete
                // in TagDetailDeleteConfirmListener.
                ConfirmDialog confirmdialog = new ConfirmDialog(
                        this,
                        R.string.dialog_delete_tag,
                        R.string.dialog_delete_tag_content,
                        new TagDetailDeleteConfirmListener(this));
                confirmdialog.setPositiveText(R.string.dialog_delete_tag_sure);
                confirmdialog.show();
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_detail);
        ScrollViewWrapper scrollViewWrapper = (ScrollViewWrapper) findViewById(R.id.scrollViewWrapper);
        // The wrapper is optional. When it is present, the wrapped layout is inflated into it
        // before the rows below are looked up.
        if (scrollViewWrapper != null) {
            scrollViewWrapper.setContentView(LayoutInflater.from(this).inflate(R.layout.activity_tag_detail_wrapped, null));
        }
        Bundle extras = getIntent().getExtras();
        // With no extras, tagId stays null, so onResume has no id to load.
        if (extras != null)
            tagId = extras.getString("tag_id");
        setNaviBarLeftButton(R.drawable.nav_back, new TagDetailNavBackClickListener(this));
        nameItem = (SettingTextItemView) findViewById(R.id.settingTextItemViewTagDetailName);
        nameItem.setIconResource(R.drawable.icon_flag);
        positionItem = (SettingTextItemView) findViewById(R.id.settingTextItemViewTagDetailPosition);
        positionItem.setIconResource(R.drawable.icon_position);
        findViewById(R.id.buttonDeleteTag)
                .setOnClickListener(this);
        nameItem.setOnClickListener(this);
        positionItem.setOnClickListener(this);
        mapContainer = (CentralLocationContainer) findViewById(R.id.mapViewContainer);
        initMapView(mapContainer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (tagId != null) {
            // This also runs after onActivityResult. A tag reloaded here replaces the in-memory
            // edits made there with what TagRepository holds.
            tag = TagRepository.queryTagById(tagId);
        }
        // With no tag, the rows keep their previous titles and no marker is added.
        if (tag == null) {
            Log.e("TagDetailActivity", "onResume: no such tag");
            return;
        }
        nameItem.setTitle(tag.tagName);
        nameItem.setValue(null);
        positionItem.setTitle(tag.getAddress());
        positionItem.setValue(null);
        setTitle(tag.tagName);
        // The marker is measured and placed at the tag's latitude and longitude. A tag without a
        // location only logs an error.
        if (tag != null && tag.location != null) {
            GeoPoint point = tag.location;
            View markView = View.inflate(this,
                    R.layout.popup_tag_location, null);
            mapContainer.measureAndAddViewAt(markView, point.latitude,
                    point.longitude);
        } else {
            Log.e("TagDetailActivity", "initMapView: invalid tag, pls check");
        }
    }


}
