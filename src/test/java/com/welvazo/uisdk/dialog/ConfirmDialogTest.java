/*
 * Checks ConfirmDialog's two exits with a Recorder listener that appends each callback's name to a
 * string. Tapping the positive button must call onPositiveClick once and dismiss the dialog.
 * Pressing Back on a dialog built with -1 as its second text, and given setNegativeText(-1), must
 * be consumed with no callback while the dialog stays shown.
 */
package com.welvazo.uisdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;

import com.welvazo.uisdk.IdRes;
import com.welvazo.uisdk.StringRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfirmDialogTest {
    /**
     * Appending rather than assigning records both which callbacks ran and how often; two positive
     * clicks would read "positive;positive;".
     */
    static final class Recorder implements ConfirmDialogListener {
        String calls = "";

        @Override
        public void onNegativeClick() {
            calls += "negative;";
        }

        @Override
        public void onPositiveClick() {
            calls += "positive;";
        }
    }

    @Test
    public void positiveButtonNotifiesAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = new Recorder();
        ConfirmDialog dialog = new ConfirmDialog(activity, StringRes.quit_hint, StringRes.unlimited, recorder);
        dialog.show();
        dialog.findViewById(IdRes.btn_positive).performClick();
        // Idling the main looper runs anything the click posted, so a deferred callback or dismiss
        // is still seen before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("positive;", recorder.calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backWithoutNegativeButtonKeepsDialogOpenSilently() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = new Recorder();
        ConfirmDialog dialog = new ConfirmDialog(activity, StringRes.quit_hint, -1, recorder);
        dialog.setNegativeText(-1);
        dialog.show();
        // onKeyDown must return true, meaning the dialog reports the Back key as handled.
        assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();
        // An empty string shows that neither callback ran, and the dialog is still showing.
        assertEquals("", recorder.calls);
        assertTrue(dialog.isShowing());
    }
}
