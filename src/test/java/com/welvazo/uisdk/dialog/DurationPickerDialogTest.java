/*
 * Checks that a preset of 0 days and 5 hours comes through the OK button unchanged. The condition
 * callback copies getDays and getHours into an array when it is run, and the test then expects 0
 * and 5 and a dialog that is no longer showing.
 */
package com.welvazo.uisdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.os.Looper;

import com.welvazo.sdk.callback.Condition;
import com.welvazo.uisdk.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DurationPickerDialogTest {

    /** Under one day the hour wheel starts at 1 hour, so the preset must not gain an hour. */
    @Test
    public void presetUnderOneDayKeepsItsHours() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final DurationPickerDialog dialog = new DurationPickerDialog(activity);
        // Both slots start at -1, which neither assert accepts, so the test fails if check is
        // never run.
        final int[] picked = new int[] { -1, -1 };
        dialog.setCondition(new Condition() {
            @Override
            public boolean check() {
                picked[0] = dialog.getDays();
                picked[1] = dialog.getHours();
                return false;
            }
        });
        dialog.setValue(0, 5);
        dialog.show();
        dialog.findViewById(IdRes.btn_ok).performClick();
        // Runs anything the click queued on the main looper before the asserts read picked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, picked[0]);
        assertEquals(5, picked[1]);
        // The dialog is expected to close even though check returned false.
        assertTrue(!dialog.isShowing());
    }
}
