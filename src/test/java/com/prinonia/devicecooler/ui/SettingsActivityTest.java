/*
 * Checks that SettingsActivity's rows toggle and keep their values in CoolerPrefs, and that its
 * rating and more-apps rows open their links. Each toggle test opens a new activity after clicking
 * to show the saved value is read back, and the sound test carries the choice over to
 * ScaningActivity's media player.
 */
package com.prinonia.devicecooler.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import com.prinonia.devicecooler.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("CoolerPrefs", 0);

    private SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void unitSwitchesBetweenCAndFAndIsKept() {
        SettingsActivity activity = open();
        activity.findViewById(R.id.layout_unit).performClick();
        // The unit defaults to C; one click stores F.
        assertEquals("F", prefs.getString("Unit", "C"));

        // A new screen reads F and its click flips the unit back to C, so the toggle follows the
        // stored value rather than state held by one instance.
        open().findViewById(R.id.layout_unit).performClick();
        assertEquals("C", prefs.getString("Unit", "C"));
    }

    @Test
    public void soundOffIsKeptAndTheScanPlaysNothing() {
        open().findViewById(R.id.layout_sound).performClick();
        // Sound defaults to on; one click stores false, and a new settings screen shows its box
        // unchecked.
        assertFalse(prefs.getBoolean("sound", true));
        assertFalse(((CheckBox) open().findViewById(R.id.cbox_sound)).isChecked());

        // A 1000 ms media length lets the scan's player prepare; with sound off it is expected not
        // to be playing.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        assertFalse(Robolectric.buildActivity(ScaningActivity.class).setup().get().mp.isPlaying());
    }

    @Test
    public void rateAndMoreAppsOpenTheirLinks() {
        SettingsActivity activity = open();
        activity.findViewById(R.id.rate_lay).performClick();
        // Each link row starts a view intent whose data is its own string resource.
        assertEquals(context.getString(R.string.apps_url), shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.more_lay).performClick();
        assertEquals(context.getString(R.string.more_apps_url), shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
