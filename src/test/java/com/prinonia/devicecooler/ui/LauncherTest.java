/*
 * Drives MainActivity under Robolectric. Its two buttons start the scan and settings screens,
 * opening it arms the auto kill alarm, and back either finishes at once or shows RateUsDialog,
 * depending on the stored "Remenber" value. The dialog tests check that quitting with the box
 * checked stores that value, and that rating opens the store link. Both dialog buttons also finish
 * the activity.
 */
package com.prinonia.devicecooler.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import com.prinonia.devicecooler.R;
import com.prinonia.devicecooler.dialog.RateUsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is MODE_PRIVATE; this is the same file that MainActivity reads.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("CoolerPrefs", 0);

    private MainActivity launch() {
        // setup runs create, start, postCreate, resume and visible, so by the time it returns,
        // onCreate has already armed the alarm.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Dialog backShowsTheDialog(MainActivity activity) {
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RateUsDialog && dialog.isShowing());
        // Showing the dialog must not finish the activity; only the dialog's buttons end it.
        assertFalse(activity.isFinishing());
        return dialog;
    }

    @Test
    public void buttonsStartTheScanAndTheSettingsAndTheAutoKillIsSet() {
        MainActivity activity = launch();
        activity.findViewById(R.id.btn_scan).performClick();
        assertEquals(ScaningActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The default frequency is positive, so onCreate's call to onReceive leaves exactly one
        // scheduled alarm.
        assertEquals(1, shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    }

    @Test
    public void backFinishesAtOnceWhenRemembered() {
        // Only the exact string "Y" skips the dialog; the absent default "G" shows it.
        prefs.edit().putString("Remenber", "Y").commit();
        MainActivity activity = launch();
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        // The dialog was never shown in this test, so getLatestDialog returns null.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void quitWithTheBoxCheckedIsRememberedAndFinishes() {
        MainActivity activity = launch();
        Dialog dialog = backShowsTheDialog(activity);
        ((CheckBox) dialog.findViewById(R.id.remenberMe)).setChecked(true);
        dialog.findViewById(R.id.btn_quit).performClick();

        // Checking the box and then quitting stores "Y", so the next back press finishes without
        // asking.
        assertEquals("Y", prefs.getString("Remenber", "G"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateOpensTheStorePage() {
        MainActivity activity = launch();
        backShowsTheDialog(activity).findViewById(R.id.btn_rate).performClick();

        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The view intent's data must be exactly the apps_url string resource.
        assertEquals(context.getString(R.string.apps_url), rate.getDataString());
        assertTrue(activity.isFinishing());
    }
}
