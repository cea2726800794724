/*
 * Builds four message-setting switches and attaches a listener to each one that writes changes to
 * SettingDao, UnreadManager or LocationRecommender. Then sets each switch from its stored value.
 * The nested blocks group the steps: find and title the views, hide the flag icons, attach
 * listeners, load values. The activity keeps no state beyond the view references.
 */
package com.welvazo.catchyou.activity.system;

import android.os.Bundle;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.base.NaviBarActivity;
import com.welvazo.catchyou.dao.SettingDao;
import com.welvazo.catchyou.util.LocationRecommender;
import com.welvazo.catchyou.util.UnreadManager;
import com.welvazo.catchyou.view.SettingSwitchItemView;

public class MessageSettingActivity extends NaviBarActivity {

    private SettingSwitchItemView audioItem;
    private SettingSwitchItemView viberItem;
    private SettingSwitchItemView noticeItem;

    private SettingSwitchItemView locationRecommendItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_setting);
        {

            setTitle(R.string.message_setting);
            setBackNavigation();

            {
                // Each findViewById must match an id in the layout, or the calls that follow fail.
                audioItem = (SettingSwitchItemView) findViewById(R.id.settingSwitchItemViewAudio);
                audioItem.setTitle(R.string.message_setting_audio);

                viberItem = (SettingSwitchItemView) findViewById(R.id.settingSwitchItemViewViber);
                viberItem.setTitle(R.string.message_setting_viber);

                noticeItem = (SettingSwitchItemView) findViewById(
                        R.id.settingSwitchItemViewNoticeSetting);
                noticeItem.setTitle(R.string.message_setting_notice_night);

                locationRecommendItem = (SettingSwitchItemView) findViewById(
                        R.id.settingSwitchItemViewLocationRecommend);
                locationRecommendItem.setTitle(R.string.system_setting_location_recommend);
            }

            {
                audioItem.hideFlagIcon();
                viberItem.hideFlagIcon();
                noticeItem.hideFlagIcon();

                locationRecommendItem.hideFlagIcon();
            }

            {
                // Listeners are attached before the stored values are applied below, which is the
                // reverse of LocationSettingActivity's order. Whether those setChecked calls reach
                // the listeners depends on SettingSwitchItemView.
                audioItem.setCheckedListener(new MessageAudioListener(this));
                viberItem.setCheckedListener(new MessageViberListener(this));
                noticeItem.setCheckedListener(new NoticeNightListener(this));

                locationRecommendItem.setCheckedListener(new LocationRecommendListener(this));
            }

            {
                audioItem.setChecked(SettingDao.isEnableMessageAudio());
                viberItem.setChecked(SettingDao.isEnableMessageViber());
                // This switch reads UnreadManager.isQuietHoursConfigured, while
                // NoticeNightListener writes through getQuietHoursConfig. The two must agree for
                // the switch to show the saved state.
                noticeItem.setChecked(UnreadManager.isQuietHoursConfigured());

                locationRecommendItem.setChecked(LocationRecommender.isEnabled());
            }
        }

    }

    @Override
    protected void onResume() {

        // Only forwards to the base class. The switches are loaded in onCreate alone and are not
        // reloaded on resume.
        super.onResume();
    }
}
