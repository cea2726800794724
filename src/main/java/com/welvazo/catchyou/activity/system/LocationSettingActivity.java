/*
 * Lets the user pick one of three location providers and toggle a switch that drives
 * LocationManager2's log flag. Each provider row writes its name to LocationManager2, then reads
 * the stored name back to mark the selected row, so the marker reflects what was stored rather
 * than what was tapped. The default button resets both the provider and the switch.
 */
package com.welvazo.catchyou.activity.system;

import android.os.Bundle;
import android.view.View;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.base.NaviBarActivity;
import com.welvazo.catchyou.map.LocationManager2;
import com.welvazo.catchyou.view.SettingSwitchItemView;
import com.welvazo.catchyou.view.SettingTextItemView;
import com.welvazo.sdk.ContextHolder;

public class LocationSettingActivity extends NaviBarActivity implements View.OnClickListener {

    SettingTextItemView baiduItem;
    SettingTextItemView amapItem;
    SettingTextItemView googleItem;
    SettingSwitchItemView gpsSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_location_setting);
        setTitle(R.string.location_setting);
        setBackNavigation();

        // All four views come from the layout; if an id is missing, the calls below fail with a
        // NullPointerException.
        baiduItem = (SettingTextItemView) findViewById(R.id.settingTextItemViewBaidu);
        amapItem = (SettingTextItemView) findViewById(R.id.settingTextItemViewAmap);
        googleItem = (SettingTextItemView) findViewById(R.id.settingTextItemViewGoogle);
        gpsSwitch = (SettingSwitchItemView) findViewById(R.id.settingSwitchItemViewEnableGps);

        baiduItem.setTitle(R.string.location_setting_baidu);
        amapItem.setTitle(R.string.location_setting_amap);
        googleItem.setTitle(R.string.location_setting_google);

        baiduItem.hideArrow();
        amapItem.hideArrow();
        googleItem.hideArrow();

        baiduItem.setOnClickListener(this);
        amapItem.setOnClickListener(this);
        googleItem.setOnClickListener(this);

        // The starting checked state is set before the listener is attached, so opening the screen
        // does not trigger LocationSwitchListener's toast or write.
        gpsSwitch.setTitleFromRes(R.string.location_setting_enable_gps);
        gpsSwitch.hideFlag();
        gpsSwitch.setChecked(
                LocationManager2.getInstance(ContextHolder.appContext).canLocate(false));
        gpsSwitch.setCheckedListener(new LocationSwitchListener(this));

        findViewById(R.id.buttonDefaultSetting).setOnClickListener(this);

        // Marks the stored provider as soon as the screen opens.
        refreshProviderState();
    }

    @Override
    public void onClick(View view) {

        // Each provider row maps to a fixed name that refreshProviderState compares against. If a
        // name is changed here but not there, no row is marked after a tap.
        switch (view.getId()) {

            case R.id.settingTextItemViewBaidu:

                setProvider("baidu");
                break;

            case R.id.settingTextItemViewAmap:

                setProvider("amap");
                break;

            case R.id.settingTextItemViewGoogle:

                setProvider("google");
                break;

            case R.id.buttonDefaultSetting:

                // Resets the provider to "baidu", turns logging on in LocationManager2 and ticks
                // the switch to match.
                setProvider("baidu");

                refreshProviderState();

                LocationManager2.getInstance(ContextHolder.appContext).setLogEnabled(true);
                gpsSwitch.setChecked(true);
        }
    }

    /**
     * Stores first and refreshes afterwards, so the marker follows LocationManager2's value.
     */
    private void setProvider(String provider) {

        LocationManager2.getInstance(ContextHolder.appContext).setProvider(provider);

        refreshProviderState();
    }

    private void refreshProviderState() {

        String provider = LocationManager2.getInstance(ContextHolder.appContext).getProviderName();

        // A null name counts as "baidu", so with nothing stored the Baidu row is marked. Example:
        // a stored "amap" marks only the Amap row and blanks the other two. An unrecognised name
        // matches no branch and leaves all three rows as they were.
        if (provider == null || provider.equals("baidu")) {

            baiduItem.setValueRes(R.string.location_setting_select);
            amapItem.setValueText("");
            googleItem.setValueText("");

        } else if (provider.equals("amap")) {

            baiduItem.setValueText("");
            amapItem.setValueRes(R.string.location_setting_select);
            googleItem.setValueText("");

        } else if (provider.equals("google")) {

            baiduItem.setValueText("");
            amapItem.setValueText("");
            googleItem.setValueRes(R.string.location_setting_select);
        }
    }
}
