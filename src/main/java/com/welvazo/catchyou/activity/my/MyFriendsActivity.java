/*
 * Hub screen for friend settings: five rows, each showing a count taken from ContactRepository and
 * opening a matching sub-list activity when tapped. The rows are looked up and wired in onCreate.
 * Counts are filled in at creation and again on every resume, so edits made in a sub-screen show
 * up on return; on first start, both onCreate and onResume fill them.
 */
package com.welvazo.catchyou.activity.my;

import android.os.Bundle;
import android.view.View;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.base.NaviBarActivity;
import com.welvazo.catchyou.contacts.ContactRepository;
import com.welvazo.catchyou.view.SettingSimpleTextItemView;
import com.welvazo.sdk.util.ActivityNavigator;

public class MyFriendsActivity extends NaviBarActivity implements View.OnClickListener {    
  
    SettingSimpleTextItemView seeMeItem;
    SettingSimpleTextItemView specialItem;
    SettingSimpleTextItemView openToMeItem;
    SettingSimpleTextItemView nearbyItem;
    SettingSimpleTextItemView blackItem;
    
    /**
     * Each count is converted to text for its row. Every row field must already be set by
     * onCreate, otherwise this throws.
     */
    private void refreshCounts() {
        specialItem.setValueText(String.valueOf(ContactRepository.countContacts()));
        seeMeItem.setValueText(String.valueOf(ContactRepository.countEContacts()));
        openToMeItem.setValueText(String.valueOf(ContactRepository.countOContacts()));
        nearbyItem.setValueText(String.valueOf(ContactRepository.countPContacts()));
        blackItem.setValueText(String.valueOf(ContactRepository.countBlacklist()));
    }
    
    @Override
    protected final boolean allowSlideRight() {
        // A right slide closes the screen with the navigator's transition and reports the gesture
        // as handled by returning true.
        ActivityNavigator.finishWithTransition(this);
        return true;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the tapped view's id; any id not listed here is ignored.
        switch(view.getId()) {
            case R.id.settingSimpleTextItemViewSeeMe:
                ActivityNavigator.startActivity(this, MyFriendsSeeMeActivity.class);
                break;
            case R.id.settingSimpleTextItemViewOpenToMe:
                ActivityNavigator.startActivity(this, MyFriendsOpenToMeActivity.class);
                break;
            case R.id.settingSimpleTextItemViewNearby:
                ActivityNavigator.startActivity(this, MyFriendsNearByActivity.class);
                break;
            case R.id.settingSimpleTextItemViewSpecial:
                ActivityNavigator.startActivity(this, MyFriendsSpecialActivity.class);
                break;
            case R.id.settingSimpleTextItemViewBlack:
                // block list
                ActivityNavigator.startActivity(this, MyFriendsBlackActivity.class);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friends);
        setTitle(R.string.friend_setting);
        setBackNavigation();
        
        // The lookups must happen before listeners, titles and counts are applied, since every
        // later step dereferences these fields.
        specialItem = (SettingSimpleTextItemView)this.findViewById(R.id.settingSimpleTextItemViewSpecial);
        seeMeItem = (SettingSimpleTextItemView)this.findViewById(R.id.settingSimpleTextItemViewSeeMe);
        openToMeItem = (SettingSimpleTextItemView)this.findViewById(R.id.settingSimpleTextItemViewOpenToMe);
        nearbyItem = (SettingSimpleTextItemView)this.findViewById(R.id.settingSimpleTextItemViewNearby);
        blackItem = (SettingSimpleTextItemView)this.findViewById(R.id.settingSimpleTextItemViewBlack);
        
        // A single listener, this activity, serves all five rows and tells them apart by id in
        // onClick.
        specialItem.setOnClickListener(this);
        seeMeItem.setOnClickListener(this);
        openToMeItem.setOnClickListener(this);
        nearbyItem.setOnClickListener(this);
        blackItem.setOnClickListener(this);
        
        specialItem.setTitle(R.string.my_friends_special);
        seeMeItem.setTitle(R.string.my_friends_see_me);
        openToMeItem.setTitle(R.string.my_friends_open_to_me);
        nearbyItem.setTitle(R.string.my_friends_nearby);
        blackItem.setTitle(R.string.my_friends_black);
        
        refreshCounts();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounting here picks up changes made in the sub-list screens.
        refreshCounts();
    }

}
